/*
 * Polls the player every 500 ms in an endless loop, publishing position and duration into Compose
 * state and saving progress to the repository from time to time. Both values are shifted by
 * baseOffsetMs. Position updates pause while a seek is pending or until nextCheckMs has passed.
 * The loop ends only when its coroutine is cancelled.
 */
package app.player2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.playlist.PlaylistRepository
import kotlinx.coroutines.delay

class PlaybackProgressUpdater(
    private val player: ExoPlayer,
    private val fallbackDurationMs: Long,
    private val isLive: Boolean,
    private val repository: PlaylistRepository?,
    private val sourceKey: String,
    private val pendingSeekMs: MutableState<Long?>,
    private val nextCheckMs: MutableLongState,
    private val baseOffsetMs: MutableLongState,
    private val positionMs: MutableLongState,
    private val durationMs: MutableLongState,
    private val nextReportMs: MutableLongState,
    private val lastUpdateMs: MutableLongState,
) {
    suspend fun run() {
        while (true) {
            if (pendingSeekMs.value == null && System.currentTimeMillis() >= nextCheckMs.longValue) {
                val pos = player.currentPosition
                val playbackState = player.playbackState
                if (playbackState == Player.STATE_READY || pos > 0) {
                    // Adds the offset: a player position of 5,000 with an offset of 120,000 gives
                    // 125,000; a negative result is clamped to 0.
                    val realValue = pos.coerceAtLeast(0L) + baseOffsetMs.longValue
                    positionMs.longValue = realValue.coerceAtLeast(0L)
                }
            }
            val dur = player.duration
            if (dur > 0) {
                durationMs.longValue = dur + baseOffsetMs.longValue
            } else if (fallbackDurationMs > 0 && durationMs.longValue <= 0) {
                durationMs.longValue = fallbackDurationMs
            }
            val now = System.currentTimeMillis()
            // Saves at most once per 30 s and not before nextReportMs, skipping live streams and
            // zero position or duration; with a null repository, the timer still advances but
            // nothing is saved.
            if (!isLive && durationMs.longValue > 0 && positionMs.longValue > 0 && now > nextReportMs.longValue && now - lastUpdateMs.longValue > 30_000L) {
                lastUpdateMs.longValue = now
                repository?.savePlaybackPosition(sourceKey, positionMs.longValue, durationMs.longValue)
            }
            delay(500)
        }
    }
}
