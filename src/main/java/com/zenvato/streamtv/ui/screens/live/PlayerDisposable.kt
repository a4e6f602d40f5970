/*
 * Releases the preview player when its effect leaves composition. The listener is removed first,
 * so stopping the player does not call it. Then playback stops, media items are cleared and the
 * player is released last.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

internal class PlayerDisposable(private val exoPlayer: ExoPlayer, private val listener: LiveChannelsPlayerListener) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        exoPlayer.release()
    }
}
