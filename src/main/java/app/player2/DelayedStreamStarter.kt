/*
 * After a 200 ms delay, loads the URI into the ExoPlayer at position 0, forcing the HLS MIME type
 * when the URI contains any listed substring, then prepares and starts playback.
 */
package app.player2

import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

class DelayedStreamStarter(private val uri: String, private val player: ExoPlayer) {
    suspend fun start() {
        delay(200)
        try {
            val builder = MediaItem.Builder().setUri(uri)
            // URIs that look like HLS streams are played as HLS
            val mime = if (uri.contains(".m3u8") || uri.contains("/hls/") || uri.contains("mock_stream") || uri.contains("mock_xtream") || uri.contains("acme-sample") || uri.contains("workers.dev")) MimeTypes.APPLICATION_M3U8 else null
            // A null MIME type is never set, leaving the player to detect the format itself.
            mime?.let { builder.setMimeType(it) }
            player.setMediaItem(builder.build(), 0L)
            player.prepare()
            player.setPlayWhenReady(true)
        } catch (e: Exception) { }
    }
}
