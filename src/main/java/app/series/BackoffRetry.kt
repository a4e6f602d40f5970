/*
 * Moves focus back onto one of three refresh requesters once progress has been recorded but
 * neither a series nor a movie is open. It tries immediately, then scrolls the list to the top and
 * retries on a fixed schedule, stopping at the first requester that accepts focus.
 */
package app.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.lazy.LazyListState
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.delay

private class BackoffRetry(
    private val progressMs: MutableState<Long>,
    private val currentSeries: MutableState<SeriesItem?>,
    private val currentMovie: MutableState<VodMovie?>,
    private val refreshPrimary: FocusRequester,
    private val refreshSecondary: FocusRequester,
    private val refreshTertiary: FocusRequester,
    private val listState: LazyListState,
    private val autoPlay: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        if (progressMs.value > 0 && currentSeries.value == null && currentMovie.value == null) {
            // Autoplay is switched off before any focus attempt, so it stays off even if every
            // attempt fails.
            if (autoPlay.value) autoPlay.value = false
            if (tryRefresh()) return
            try { listState.scrollToItem(0, 0) } catch (_: Exception) {}
            // Retry with growing delays until one of the requesters succeeds
            val delays = listOf(20L, 60L, 120L, 250L, 400L)
            // The five waits add up to at most 850 ms (20+60+120+250+400); if every try fails, the
            // coroutine simply ends.
            for (ms in delays) {
                delay(ms)
                if (tryRefresh()) return
            }
        }
    }

    private fun tryRefresh(): Boolean {
        try { refreshPrimary.requestFocus(); return true } catch (_: Exception) {}
        try { refreshSecondary.requestFocus(); return true } catch (_: Exception) {}
        try { refreshTertiary.requestFocus(); return true } catch (_: Exception) {}
        return false
    }
}
