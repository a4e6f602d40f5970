/*
 * Reloads a URL as HLS after a 100 ms pause, replacing the current item, preparing it and
 * requesting playback; any exception during setup is ignored.
 */
package app.player2

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

private suspend fun streamReloader(url: String, player: ExoPlayer) {
    delay(100L)
    try {
        val mediaItemBuilder = MediaItem.Builder().setUri(url).setMimeType("application/x-mpegURL")
        val mediaItem = mediaItemBuilder.build()
        player.setMediaItem(mediaItem)
        player.prepare()
        player.setPlayWhenReady(true)
    } catch (e: Exception) {
    }
}
