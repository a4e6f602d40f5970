/*
 * Builds the seek callback used by the player for each seek step. Every call stamps lastSeekTime
 * and then takes one of two paths. For a live stream with no catch-up end, it seeks the ExoPlayer
 * at once and writes a label and preview position. For a replay or catch-up, it only moves a
 * shared pending position, adds to the accumulated offset, updates the label and restarts a
 * coroutine that calls commitPendingSeek with that state. Because the earlier job is cancelled on
 * each call, only the latest launched commit keeps running.
 */
package app.ui.home2

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import app.player.commitPendingSeek
import app.player.formatClock
import app.player.formatSeekOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Seek handler for the player: a live stream is seeked right away, a replay accumulates
// the offset and restarts a job that applies the pending position.
fun liveSeekHandler(
    isReplay: Boolean,
    player: ExoPlayer,
    scope: CoroutineScope,
    lastSeekTime: MutableLongState,
    catchupEnd: MutableLongState,
    seekLabel: MutableState<String>,
    seekPreviewPosition: MutableLongState,
    seekTick: MutableIntState,
    catchupStart: MutableLongState,
    pendingSeekPosition: MutableState<Long?>,
    seekOffset: MutableLongState,
    seekJob: MutableState<Job?>,
    catchupMode: Boolean,
    channelId: String,
    programStart: MutableLongState,
    streamUrl: MutableState<String?>,
    statusText: MutableState<String?>,
): (Long) -> Unit = { delta ->
    lastSeekTime.longValue = System.currentTimeMillis()
    if (!isReplay && catchupEnd.longValue <= 0L) {
        // The target is the current position plus the step. It is clamped to 0 only at the seekTo
        // calls.
        val target = player.currentPosition + delta
        if (delta > 0L) {
            // The live offset is read before seeking, and it is C.TIME_UNSET when the player
            // cannot report it.
            val liveOffset = player.currentLiveOffset
            val liveLabel = "\ud83d\udd34 EN DIRECT"
            // When the player is within 5 s of the live edge, a forward step goes to the default
            // position instead of past it.
            if (liveOffset != C.TIME_UNSET && liveOffset < 5000L) {
                player.seekToDefaultPosition()
                seekLabel.value = "\ud83d\udd34 EN DIRECT"
            } else {
                player.seekTo(target.coerceAtLeast(0L))
                var behindSeconds = 0L
                if (liveOffset != C.TIME_UNSET) {
                    // For example, a live offset of 30000 ms with delta 10000 gives 20 s behind.
                    // Values of 3 s or less show the live label instead.
                    behindSeconds = ((liveOffset - delta) / 1000L).coerceAtLeast(0L)
                }
                seekLabel.value = if (behindSeconds > 3L) "\u23e9 +10s (Diff\u00e9r\u00e9 -${behindSeconds}s)" else liveLabel
            }
        } else {
            // On this backward path, the label uses the live offset read after the seek. If that
            // offset is unknown, the label falls back to 10 s.
            player.seekTo(target.coerceAtLeast(0L))
            val liveOffset = player.currentLiveOffset
            seekLabel.value = "\u23ea -10s (Diff\u00e9r\u00e9 -" + (if (liveOffset != C.TIME_UNSET)
                ((liveOffset - delta) / 1000L).coerceAtLeast(0L) else 10L) + "s)"
        }
        // The preview is read after seekTo, so it reflects the player's own clamping.
        seekPreviewPosition.longValue = player.currentPosition
    } else {
        seekTick.intValue = 0
        // The upper bound is catchupEnd if it is set, otherwise catchupStart plus the duration
        // when known, otherwise unbounded. For example, a start of 1000000 and a duration of
        // 3600000 give 4600000.
        val end = if (catchupEnd.longValue > 0L) catchupEnd.longValue
        else if (player.duration > 0L) catchupStart.longValue + player.duration
        else Long.MAX_VALUE
        // The step chains onto the position left by an earlier step if one is pending. Otherwise
        // it starts from the absolute playback time. For example, a start of 1000000, a position
        // of 60000 and a delta of -10000 give 1050000.
        val position = ((pendingSeekPosition.value
            ?: (catchupStart.longValue + player.currentPosition.coerceAtLeast(0L))) + delta).coerceIn(0L, end)
        pendingSeekPosition.value = position
        seekOffset.longValue = seekOffset.longValue + delta
        seekPreviewPosition.longValue = position
        val offset = seekOffset.longValue
        // The arrow follows the accumulated offset, not this single step, and an offset of zero
        // shows the forward form.
        seekLabel.value = (if (offset < 0L) "\u23ea  -" else "\u23e9  +") + formatSeekOffset(offset) + "  (" + formatClock(position) + ")"
        // Cancelling first keeps at most one commit job stored in seekJob.
        seekJob.value?.cancel()
        seekJob.value = scope.launch {
            commitPendingSeek(
                catchupMode,
                player,
                channelId,
                pendingSeekPosition,
                seekOffset,
                programStart,
                streamUrl,
                catchupStart,
                seekPreviewPosition,
                statusText,
            )
        }
    }
}
