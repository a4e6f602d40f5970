/*
 * Loads a stream URL into the player after a 200 ms pause, forcing the HLS MIME type for URLs
 * containing .m3u8 or /hls/, then starts playback from position zero; any exception is swallowed
 * silently.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.exoplayer.ExoPlayer

/**
 * Ouvre effectivePlayingUrl sur exoPlayer après 200 ms (type HLS forcé pour les URL .m3u8 ou /hls/).
 */
suspend fun loadStreamAfterDelay(effectivePlayingUrl: String, exoPlayer: ExoPlayer) {
    kotlinx.coroutines.delay(200)
    try {
        val mediaItem = MediaItem.Builder()
            .setUri(effectivePlayingUrl)
            .apply {
                // This is a plain substring match anywhere in the URL, so ".m3u8" inside a query
                // parameter also forces HLS.
                if (effectivePlayingUrl.contains(".m3u8") || effectivePlayingUrl.contains("/hls/"))
                    setMimeType(MimeTypes.APPLICATION_M3U8)
            }
            .build()
        exoPlayer.setMediaItem(mediaItem, 0L)
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
    } catch (_: Exception) {}
}
