/*
 * Keeps a preview ExoPlayer playing by restarting it when it ends or fails, while
 * autoSwitchState's flag is off. A playback end restarts at once. An error restarts after a 1.2 s
 * delay in a coroutine on the given scope. Errors that look like the connection limit are logged
 * and not retried.
 */
package app.player

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PreviewPlayerListener(
    private val scope: CoroutineScope,
    private val autoSwitchState: MutableState<Boolean>,
    private val player: ExoPlayer,
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        // The preview restarts at once unless autoSwitchState's flag is set.
        if (state == Player.STATE_ENDED && !autoSwitchState.value) {
            try {
                player.seekToDefaultPosition()
                player.prepare()
                player.playWhenReady = true
            } catch (_: Exception) {}
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val msg = error.message ?: ""
        val causeMsg = error.cause?.message ?: ""
        // Either the error message or its cause's message containing "458" is treated as the
        // connection-limit case, since retrying would only hit it again.
        val isConnLimit = msg.contains("458") || causeMsg.contains("458")
        if (isConnLimit) {
            Log.w("LiveChannelsScreen", "Preview player: HTTP 458 - Max connections reached, skipping auto-retry")
        } else if (!autoSwitchState.value) {
            scope.launch {
                delay(1200)
                // The flag is read again after the delay because it may have been set while
                // waiting, in which case the retry is dropped.
                if (autoSwitchState.value) return@launch
                try {
                    player.seekToDefaultPosition()
                    player.prepare()
                    player.playWhenReady = true
                } catch (_: Exception) {}
            }
        }
    }
}
