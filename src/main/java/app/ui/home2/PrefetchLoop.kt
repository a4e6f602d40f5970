/*
 * Scrolls the home list to its first item and focuses it, but only when an interval is set and no
 * movie or series detail is open. Focus is retried with growing delays, up to 445 ms of waiting,
 * and the list is scrolled to the top again only once focus succeeds.
 */
package app.ui.home2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.delay

class PrefetchLoop(
    private val listState: LazyListState,
    private val focusRequester: FocusRequester,
    private val intervalFlow: MutableState<Long>,
    private val movieFlow: MutableState<VodMovie?>,
    private val seriesFlow: MutableState<SeriesItem?>,
) {
    internal suspend fun prefetch() {
        if (intervalFlow.value <= 0L || movieFlow.value != null || seriesFlow.value != null) return
        try {
            listState.scrollToItem(0, 0)
        } catch (_: Exception) {
        }

        // Försök sätta fokus med stigande fördröjning tills det lyckas.
        var recovered = true
        // The first attempt is immediate, and the loop always runs, so the initial true of
        // recovered is always overwritten.
        for (delayMs in listOf<Long>(0L, 25, 60, 120, 240)) {
            if (delayMs > 0) delay(delayMs)
            recovered = try {
                focusRequester.requestFocus()
                true
            } catch (_: Exception) {
                false
            }
            if (recovered) break
        }
        if (recovered) {
            try {
                listState.scrollToItem(0, 0)
            } catch (_: Exception) {
            }
        }
    }
}
