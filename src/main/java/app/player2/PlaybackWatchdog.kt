/*
 * Runs seekToStartJob on the main thread and keeps the loading flag up for two more seconds. It
 * then clears the flag in finally, so the flag drops even when cancelled or when the seek throws.
 */
package app.player2

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun playbackWatchdog(player: ExoPlayer, loadingState: MutableState<Boolean>) {
    try {
        withContext(Dispatchers.Main) {
            seekToStartJob(player)
        }
        delay(2000L)
    } catch (e: CancellationException) {
        // cancellation only ends the wait early; the flag is still cleared below
    } finally {
        MediaHelpers.timeshiftPattern
        loadingState.value = false
    }
}
