/*
 * After a 1.2 s wait, restarts the preview player from its default position and resumes playback,
 * unless loadingState is true by then; exceptions from the player calls are ignored.
 */
package app.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

class PreviewAutoRetry(
    private val player: ExoPlayer,
    private val loadingState: MutableState<Boolean>,
) {
    suspend fun run() {
        delay(1200)
        if (loadingState.value) return
        try {
            player.seekToDefaultPosition()
            player.prepare()
            player.playWhenReady = true
        } catch (_: Exception) {}
    }
}
