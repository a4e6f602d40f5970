/*
 * Saves position and duration for a key every 15 s while playback runs; the loop ends only by
 * cancellation.
 */
package app.player2

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import kotlinx.coroutines.delay

private class PeriodicReporter(
    private val repository: PlaylistRepository?,
    private val key: String,
    private val position: MutableState<Long>,
    private val duration: MutableState<Long>,
    private val playing: MutableState<Boolean>,
) {
    suspend fun run() {
        while (true) {
            delay(15_000)
            val pos = position.value
            val dur = duration.value
            // Skips the save when paused, at 2,000 ms or less, or with no positive duration.
            if (!playing.value || pos <= 2_000 || dur <= 0) continue
            repository?.savePlaybackPosition(key, pos, dur)
        }
    }
}
