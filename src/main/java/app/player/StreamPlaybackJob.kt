/*
 * Starts playback of the channel held in mediaItemState when autoPlay is set. run launches a
 * ChannelRefreshJob in parallel, returns if the stream URL is empty, waits 90 ms, then consults
 * DvrManager. While a recording is active, that recording's own channel plays from the recording
 * URI and any other channel is stopped and cleared; otherwise the URL rewritten by the repository
 * is played. Exceptions from these playback steps are swallowed.
 */
package app.player

import androidx.media3.exoplayer.ExoPlayer
import androidx.compose.runtime.MutableState
import app.dvr.DvrManager
import app.playlist.PlaylistRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class StreamPlaybackJob(
    val autoPlay: Boolean,
    val scope: CoroutineScope,
    val player: ExoPlayer,
    val urlResolver: PlaylistRepository,
    val mediaItemState: MutableState<com.zenvato.streamtv.data.model.MediaItem?>
) {
    suspend fun run() {
        if (!autoPlay) return

        val currentItem = mediaItemState.value
        if (currentItem == null) return

        // The refresh is launched on scope and not awaited, so it runs even when playback later
        // stops early.
        scope.launch {
            val job = ChannelRefreshJob(null, currentItem, urlResolver)
            job.run()
        }

        val streamUrl = currentItem.streamUrl
        if (streamUrl.length <= 0) return

        kotlinx.coroutines.delay(90L)
        if (!autoPlay) return

        try {
            val activeRec = DvrManager.activeRecording.value
            if (activeRec != null && activeRec.isActive) {
                // While a recording is active, only its own channel plays (from the recording)
                if (activeRec.streamUrl == currentItem.streamUrl) {
                    val uri = DvrManager.activeRecordingUri()
                    // A null or blank recording URI leaves the player as it was.
                    if (uri != null && !uri.isBlank()) {
                        val player = this.player
                        val mediaItem = androidx.media3.common.MediaItem.fromUri(uri)
                        player.setMediaItem(mediaItem)
                        this.player.prepare()
                        this.player.play()
                    }
                } else {
                    this.player.stop()
                    this.player.clearMediaItems()
                }
            } else {
                val rewrittenUrl = this.urlResolver.rewriteStreamUrl(streamUrl)
                // Markers are matched case-sensitively: a URL containing "/hls/" or ending in
                // ".m3u8" gets the HLS MIME type, while one ending in ".ts" is set by URI alone
                // and media3 infers its type.
                if (!rewrittenUrl.contains(".m3u8", false) && 
                    !rewrittenUrl.contains("/hls/", false) && 
                    !rewrittenUrl.contains("mock_stream", false) && 
                    !rewrittenUrl.contains("mock_xtream", false) && 
                    !rewrittenUrl.contains("sample-preview", false) && 
                    !rewrittenUrl.contains("workers.dev", false)) {
                    val mediaItemForUrl = androidx.media3.common.MediaItem.fromUri(rewrittenUrl)
                    this.player.setMediaItem(mediaItemForUrl)
                } else {
                    val mediaItem = androidx.media3.common.MediaItem.Builder()
                        .setUri(rewrittenUrl)
                        .setMimeType("application/x-mpegURL")
                        .build()
                    this.player.setMediaItem(mediaItem)
                }
                this.player.prepare()
                this.player.play()
            }
        } catch (ignored: Exception) {
        }
    }
}
