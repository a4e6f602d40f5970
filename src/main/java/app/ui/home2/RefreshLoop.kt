/*
 * Runs a deferred refresh and focus restore for the home screen once no movie or series detail is
 * open. loadingFlag acts as a pending marker: it is set while a detail is shown and consumed by
 * the next call with none open. The values passed to the refresher come from the repository
 * settings. Focus then goes to the primary requester with retries, falling back to the other two.
 */
package app.ui.home2

import A.H_2
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.playlist.AppRepository
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.delay

class RefreshLoop(
    private val intervalFunction: (Any?) -> Int,
    private val settings: AppRepository,
    private val refresher: H_2,
    private val primaryTask: FocusRequester,
    private val fallbackTask: FocusRequester,
    private val retryTask: FocusRequester,
    private val movieFlow: MutableState<VodMovie?>,
    private val seriesFlow: MutableState<SeriesItem?>,
    private val loadingFlag: MutableState<Boolean>,
) {
    internal suspend fun refreshLoop() {
        // Medan en detaljvy är öppen markeras bara att återställning behövs senare.
        if (movieFlow.value != null || seriesFlow.value != null) {
            loadingFlag.value = true
            return
        }
        if (!loadingFlag.value) return
        loadingFlag.value = false

        val queueMinutes = intervalFunction(settings.lastSelection.value)
        val pendingMinutes = settings.pendingCount
        val inProgressMinutes = settings.inFlightCount

        // Example: queue 3 with pending 5 gives startIndex 3 and totalKey 0, while queue 0, or
        // queue 5 with pending 5, uses pendingCount and inFlightCount.
        val startIndex = if (queueMinutes > 0) queueMinutes else pendingMinutes
        val totalKey = if (queueMinutes > 0 && queueMinutes != pendingMinutes) 0 else inProgressMinutes

        try {
            if (startIndex > 0 || totalKey > 0) refresher.j(startIndex, totalKey)
        } catch (_: Exception) {
            // Ignoreras; fokus återställs ändå nedan.
        }

        // Försök sätta fokus med stigande fördröjning tills det lyckas.
        var recovered = false
        // Waits up to 1270 ms in total before giving up on the primary requester.
        for (delayMs in listOf<Long>(20, 60, 120, 220, 350, 500)) {
            delay(delayMs)
            recovered = try {
                primaryTask.requestFocus()
                true
            } catch (_: Exception) {
                false
            }
            if (recovered) break
        }
        if (!recovered) {
            try {
                fallbackTask.requestFocus()
            } catch (_: Exception) {
                // retryTask is tried only when fallbackTask throws.
                try {
                    retryTask.requestFocus()
                } catch (_: Exception) {
                    // Fokus kunde inte sättas; ignoreras.
                }
            }
        }
    }
}
