/*
 * Polls an ExoPlayer once a second and restarts playback when it looks stuck while it should be
 * running, meaning playWhenReady is set and currentItemState is false. A poll counts as stalled
 * when the player is buffering, or when it is ready and playing with an unchanged rendered-frame
 * count. Six frozen or eight buffering seconds in a row trigger a reload of itemState's item. The
 * reload uses either an active DVR recording's URI or the repository-rewritten stream URL.
 */
package app.player

import androidx.media3.exoplayer.ExoPlayer
import app.dvr.DvrManager
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

class PlaybackStallMonitor(
    val enabled: Boolean,
    val player: ExoPlayer,
    val repository: PlaylistRepository,
    val currentItemState: Q.c0_2<Boolean>,
    val itemState: Q.c0_2<MediaItem?>
) : suspend (CoroutineScope) -> Unit {

    /**
     * Returns at once when disabled; otherwise it loops until scope is no longer active, checked
     * before each one-second wait.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled) return
        var lastRenderedCount = -1
        var bufferingMillis = 0L
        var frozenMillis = 0L
        while (scope.isActive) {
            delay(1000L)
            if (enabled && !currentItemState.value && player.playWhenReady) {
                val state = player.playbackState
                // Without decoder counters this is -1, so the freeze test, which needs a count
                // above 0, cannot pass.
                val renderedCount = player.videoDecoderCounters?.renderedOutputBufferCount ?: -1

                // Condition 1: Buffering - ExoPlayer is in STATE_BUFFERING while it should be playing
                val isBuffering = state == 2 // STATE_BUFFERING

                // Condition 2: Frozen - ExoPlayer is playing but no new frames are rendered (stuck counters)
                val isFrozen = (state == 3 && player.isPlaying && renderedCount > 0 && renderedCount == lastRenderedCount)

                if (isFrozen) {
                    frozenMillis += 1000L
                } else {
                    frozenMillis = 0L
                }

                if (isBuffering) {
                    bufferingMillis += 1000L
                } else {
                    bufferingMillis = 0L
                }

                // Each counter adds 1000 per stalled poll and drops to 0 on any other poll, so
                // only consecutive seconds count. For example, eight buffering polls in a row
                // reach 8000 and trigger a reload, but seven buffering polls followed by one ready
                // poll start the count over.
                if (frozenMillis >= 6000L || bufferingMillis >= 8000L) {
                    try {
                        val target = itemState.value
                        if (target != null && target.streamUrl.isNotEmpty()) {
                            player.stop()
                            player.clearMediaItems()

                            val recording = DvrManager.recordingState.value
                            // With an active recording, the player is reloaded only when that
                            // recording's stream URL equals the target's and its URI is non-blank;
                            // otherwise it stays stopped.
                            if (recording != null && recording.isActive) {
                                if (recording.streamUrl == target.streamUrl) {
                                    val uri = DvrManager.activeRecordingUri
                                    if (uri != null && !uri.isBlank()) {
                                        player.setMediaItem(androidx.media3.common.MediaItem.fromUri(uri))
                                        player.prepare()
                                        player.play()
                                    }
                                }
                            } else {
                                val originalUrl = target.streamUrl
                                val rewrittenUrl = repository.rewriteStreamUrl(originalUrl)
                                // If any of these six checks on the rewritten URL is true, the
                                // item gets the HLS MIME type application/x-mpegURL; otherwise it
                                // is built from the URI alone.
                                val needsHls = l4.p_2.l0(rewrittenUrl, ".m3u8", false) ||
                                        l4.p_2.l0(rewrittenUrl, "/hls/", false) ||
                                        l4.p_2.l0(rewrittenUrl, "mock_stream", false) ||
                                        l4.p_2.l0(rewrittenUrl, "mock_xtream", false) ||
                                        l4.p_2.l0(rewrittenUrl, "example-test", false) ||
                                        l4.p_2.l0(rewrittenUrl, "workers.dev", false)

                                val mediaItem = if (!needsHls) {
                                    androidx.media3.common.MediaItem.fromUri(rewrittenUrl)
                                } else {
                                    androidx.media3.common.MediaItem.Builder()
                                        .setUri(rewrittenUrl)
                                        .setMimeType("application/x-mpegURL")
                                        .build()
                                }
                                player.setMediaItem(mediaItem)
                                player.prepare()
                                player.play()
                            }
                        }
                    } catch (e: Exception) {
                    }
                    // Reset timers after recovery attempt
                    frozenMillis = 0L
                    bufferingMillis = 0L
                    // With -1 stored, the first poll after a recovery attempt cannot count as
                    // frozen, since a real count above 0 never equals it.
                    lastRenderedCount = -1
                } else {
                    lastRenderedCount = renderedCount
                }
            } else {
                // Not expected to be playing: reset timers
                bufferingMillis = 0L
                frozenMillis = 0L
            }
        }
    }
}
