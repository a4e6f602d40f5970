/*
 * Moves focus onto one of three refresh requesters when the list is non-empty, nothing was active,
 * and neither a series nor a movie is open. Unlike an immediate attempt, each try comes only after
 * a wait, and the first requester that accepts focus ends the loop.
 */
package app.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.delay

private class PollingBackoff(
    private val seriesList: List<Any>,
    private val wasActive: MutableState<Boolean>,
    private val currentSeries: MutableState<SeriesItem?>,
    private val currentMovie: MutableState<VodMovie?>,
    private val refreshA: FocusRequester,
    private val refreshB: FocusRequester,
    private val refreshC: FocusRequester
) {
    suspend operator fun invoke() {
        if (seriesList.isNotEmpty() && !wasActive.value && currentSeries.value == null && currentMovie.value == null) {
            // Retry with growing delays until one of the requesters succeeds
            val delays = listOf(40L, 100L, 220L, 400L)
            for (ms in delays) {
                delay(ms)
                if (tryRefresh()) return
            }
        }
    }

    private fun tryRefresh(): Boolean {
        try { refreshA.requestFocus(); return true } catch (_: Exception) {}
        try { refreshB.requestFocus(); return true } catch (_: Exception) {}
        try { refreshC.requestFocus(); return true } catch (_: Exception) {}
        return false
    }
}
