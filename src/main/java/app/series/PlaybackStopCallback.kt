/*
 * Restores focus after playback stops, following a 60 ms pause. In CINEMA mode it focuses
 * cinemaFallbackReq when one is given and ignores any failure; in every other mode it runs
 * fallbackJob.
 */
package app.series

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

// ── Playback stop callback ─────────────────────────────────────────────────────
internal suspend fun kotlinx.coroutines.CoroutineScope.playbackStopCallback(
    fallbackJob: () -> Unit,
    screenMode: MutableState<String>,
    cinemaFallbackReq: FocusRequester?
) {
    delay(60)
    if (screenMode.value == "CINEMA") {
        if (cinemaFallbackReq != null) {
            runCatching { cinemaFallbackReq.requestFocus() }
        }
    } else {
        fallbackJob()
    }
}
