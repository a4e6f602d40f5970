/*
 * Starts or resumes playback on an ExoPlayer using state holders that the caller owns. If an item
 * is already prepared and autoplay is on, it only unmutes, plays and records a recent watch.
 * Otherwise it picks a start offset, waits briefly, and prepares a MediaItem whose MIME type is
 * guessed from the URL.
 */
package app.player2

import android.util.Log
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.playlist.PlaylistRepository
import app.replay.ReplayUiUtils
import kotlinx.coroutines.delay

private suspend fun mediaItemLoader(autoPlay: Boolean, player: ExoPlayer, resolver: PlaylistRepository?, url: String, seekDelayMs: Long, hasSeekOffset: Boolean, seekOffsetMs: Long, streamId: String, streamUrl: String, statusState: MutableState<Any?>, readyState: MutableState<Boolean>, startedState: MutableState<Boolean>, clock: MutableLongState, titleState: MutableState<String>, pendingState: MutableState<Boolean>, doneState: MutableState<Boolean>, positionState: MutableLongState, bufferState: MutableLongState) {
    MediaHelpers.timeshiftPattern
    statusState.value = null
    // State 1 is Player.STATE_IDLE, so this shortcut needs an item that was already prepared. It
    // consumes readyState and stamps clock with the start time.
    if (readyState.value && autoPlay && player.getMediaItemCount() > 0 && player.getPlaybackState() != 1) {
        readyState.value = false
        startedState.value = true
        clock.longValue = System.currentTimeMillis()
        player.setVolume(1.0f)
        player.setPlayWhenReady(true)
        val playlistRepository = resolver
        if (playlistRepository != null) {
            playlistRepository.recordRecentWatch(url, titleState.value)
        }
        return
    }
    // pendingState is one-shot: it is cleared here and doneState is set, so the fixed 85000 ms
    // offset applies only once.
    val offset = if (pendingState.value) {
        pendingState.value = false
        doneState.value = true
        85000L
    } else {
        // On the first load a positive seekDelayMs wins, and a seek offset or autoplay starts at
        // 0.
        if (!doneState.value) {
            doneState.value = true
            if (seekDelayMs > 0) {
                seekDelayMs
            } else if (hasSeekOffset && seekOffsetMs > 0) {
                0L
            } else if (autoPlay) {
                0L
            } else {
                // Falls back to the title lookup when the stream id is unknown
                val streamEntry = resolver?.findStreamByUrl(streamId) ?: resolver?.findStreamByUrl(titleState.value)
                val duration = if (streamEntry != null) {
                    (streamEntry.first as Number).toLong()
                } else {
                    0L
                }
                // Only entries longer than 10 s give an offset; a 30000 ms entry at position 5000
                // gives 25000 before maxLong with 0.
                if (duration > 10000) {
                    ReplayUiUtils.maxLong(duration - positionState.longValue, 0L)
                } else {
                    0L
                }
            }
        } else {
            // On later loads the offset is how far the buffer runs ahead of the position, used
            // only past 2 s; buffer 9000 and position 4000 give 5000.
            if (bufferState.longValue > 2000 + positionState.longValue) {
                ReplayUiUtils.maxLong(bufferState.longValue - positionState.longValue, 0L)
            } else {
                0L
            }
        }
    }
    delay(80L)
    try {
        val mediaItemBuilder = MediaItem.Builder().setUri(streamUrl)
        // MP4 markers take precedence over HLS ones. The demo and workers hosts count as HLS only
        // when the URL contains /live/, and URLs matching nothing get no explicit MIME type.
        val isMp4 = streamUrl.endsWith(".mp4", ignoreCase = true) || streamUrl.contains(".mp4?", ignoreCase = true) || streamUrl.contains("/movie/") || streamUrl.contains("/series/")
        if (!isMp4 && (streamUrl.contains(".m3u8") || streamUrl.contains("/hls/") || streamUrl.contains("mock_stream") || streamUrl.contains("mock_xtream") || (streamUrl.contains("streamapp-demo") || streamUrl.contains("workers.dev")) && streamUrl.contains("/live/"))) {
            mediaItemBuilder.setMimeType("application/x-mpegURL")
        } else if (isMp4) {
            mediaItemBuilder.setMimeType("video/mp4")
        }
        val mediaItem = mediaItemBuilder.build()
        // Offsets of 2000 ms or less start from the default position.
        if (offset > 2000) {
            player.setMediaItem(mediaItem, offset)
        } else {
            player.setMediaItem(mediaItem)
        }
        player.prepare()
        player.setPlayWhenReady(true)
    } catch (e: Exception) {
        // Failures are only logged, and the states changed above stay as set.
        Log.e("PlayerScreen", "ExoPlayer setMediaItem failed: ${e.message}")
    }
}
