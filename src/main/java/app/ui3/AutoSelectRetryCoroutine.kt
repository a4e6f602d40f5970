/*
 * Scrolls every lazy list that holds the item whose id equals selectedItemId so that item sits at
 * the top, then asks retryTimer for focus, trying up to four times with growing waits.
 * completedState is set true only after a focus request that does not throw, and once it is true,
 * later calls return at once. A null id, autoSelect false or hiddenState true skip the call
 * without changing any state.
 */
package app.ui3

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.delay

class AutoSelectRetryCoroutine(
    private val selectedItemId: String?,
    private val autoSelect: Boolean,
    private val retryTimer: FocusRequester,
    private val completedState: MutableState<Boolean>,
    private val hiddenState: MutableState<Boolean>,
    private val mediaItemsState: MutableState<List<MediaItem>>,
    private val vodMoviesState: MutableState<List<VodMovie>>,
    private val seriesItemsState: MutableState<List<SeriesItem>>,
    private val mediaListScroller: LazyListState,
    private val vodListScroller: LazyListState,
    private val seriesListScroller: LazyListState
) {
    suspend operator fun invoke() {
        if (completedState.value) return
        val itemId = selectedItemId
        if (itemId == null || !autoSelect || hiddenState.value) return

        // indexOfFirst gives -1 when the id is absent. The same id can match in more than one
        // list, and each list that has it is scrolled.
        val mediaIndex = mediaItemsState.value.indexOfFirst { it.id == itemId }
        val vodIndex = vodMoviesState.value.indexOfFirst { it.id == itemId }
        val seriesIndex = seriesItemsState.value.indexOfFirst { it.id == itemId }

        // Scroll failures are ignored; focus is still attempted below
        if (mediaIndex >= 0) runCatching { mediaListScroller.scrollToItem(mediaIndex, 0) }
        if (vodIndex >= 0) runCatching { vodListScroller.scrollToItem(vodIndex, 0) }
        if (seriesIndex >= 0) runCatching { seriesListScroller.scrollToItem(seriesIndex, 0) }

        // The focus target may not be attached yet, so retry with growing delays
        val retryDelays = listOf(40L, 90L, 160L, 260L)
        // The waits add up to 40+90+160+260 = 550 ms. If all four requests throw, completedState
        // stays false, so a later call starts over.
        for (delayMs in retryDelays) {
            delay(delayMs)
            try {
                retryTimer.requestFocus()
            } catch (e: Exception) {
                continue
            }
            completedState.value = true
            return
        }
    }
}
