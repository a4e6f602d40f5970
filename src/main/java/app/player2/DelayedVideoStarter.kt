/*
 * After a 100 ms delay, loads the URI into the ExoPlayer as MP4 video, prepares it and plays when
 * ready; cancelling during the delay skips all of it.
 */
package app.player2

import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

class DelayedVideoStarter(private val uri: String, private val player: ExoPlayer) {
    suspend fun start() {
        delay(100)
        try {
            val mediaItem = MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.VIDEO_MP4).build()
            player.setMediaItem(mediaItem)
            player.prepare()
            player.setPlayWhenReady(true)
        } catch (e: Exception) { }
    }
}
