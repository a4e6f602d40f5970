/*
 * Applies a pending seek after a 450 ms settle delay. The target is an absolute position; it is
 * consumed and converted to the player's timeline by subtracting positionOffset. On a live
 * timeshift URL, a target outside the buffered range reloads the stream from the target's whole
 * minute by changing urlState. Otherwise the player seeks in place, and the timeshift offset state
 * is updated.
 */
package app.player2

import android.util.Log
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import kotlinx.coroutines.delay

suspend fun TimeshiftReplayCoroutine(
    isLive: Boolean,
    exoPlayer: ExoPlayer,
    streamUrl: String?,
    pendingSeekState: MutableState<Long?>,
    seekOffsetState: MutableLongState,
    lastSeekTimeState: MutableLongState,
    urlState: MutableState<String>,
    positionOffset: MutableLongState,
    timeshiftOffsetState: MutableLongState,
    nameState: MutableState<String?>
) {
    delay(450L)
    val pendingValue = pendingSeekState.value
    // The target is cleared before use, so each request is applied at most once.
    pendingSeekState.value = null
    seekOffsetState.longValue = 0L
    if (pendingValue != null) {
        try {
            // Stores a time 2.2 s in the future, marking a window that follows this seek.
            lastSeekTimeState.longValue = System.currentTimeMillis() + 2200L
            val shouldSwitchToTimeshift = isLive && urlState.value.contains("/timeshift/", ignoreCase = true)
            val offsetMillis = pendingValue - positionOffset.longValue
            val playerDurationMs = maxOf(exoPlayer.bufferedPosition, 0L)
            // Target outside the buffered range: reload the stream at the target minute instead of seeking
            if (shouldSwitchToTimeshift && (offsetMillis < 0L || offsetMillis > playerDurationMs + 2000L)) {
                // The target rounds down to whole minutes: 185000 ms gives minute 3 and an offset
                // of 180000.
                val minuteOffset = maxOf(pendingValue / 60000L, 0L)
                val newPositionOffsetMs = minuteOffset * 60000L
                val newUrl = if (newPositionOffsetMs != 0L) MediaHelpers.rewriteTimeshiftUrl(newPositionOffsetMs, streamUrl) else streamUrl
                // The stream reloads only when the URL actually changes; an unchanged URL falls
                // through to a plain seek.
                if (newUrl != null && newUrl != urlState.value) {
                    Log.w("PlayerScreen", "Replay Timeshift Seek direct : " + pendingValue + "ms -> offset=" + newPositionOffsetMs + "ms -> " + newUrl)
                    positionOffset.longValue = newPositionOffsetMs
                    MediaHelpers.setTimestamp(timeshiftOffsetState, newPositionOffsetMs)
                    urlState.value = newUrl
                    return
                }
            }
            if (urlState.value.contains("/timeshift/", ignoreCase = true) || l4.w_2.X(nameState.value, "(Replay)", false)) {
                // Forward targets snap to the next sync frame, and backward targets to the
                // previous one.
                exoPlayer.setSeekParameters(if (offsetMillis >= exoPlayer.currentPosition) SeekParameters.NEXT_SYNC else SeekParameters.PREVIOUS_SYNC)
            }
            // An idle player (state 1) is prepared again before the seek.
            if (exoPlayer.playbackState == 1) {
                exoPlayer.prepare()
            }
            exoPlayer.seekTo(maxOf(offsetMillis, 0L))
            // Negative targets clamp to 0, both for the seek and for the recorded timestamp.
            MediaHelpers.setTimestamp(timeshiftOffsetState, positionOffset.longValue + maxOf(offsetMillis, 0L))
        } catch (e: Exception) {
        }
    }
}
