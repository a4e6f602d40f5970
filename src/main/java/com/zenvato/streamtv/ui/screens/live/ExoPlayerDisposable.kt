/*
 * Releases the wrapped ExoPlayer when its DisposableEffect is disposed; the player must not be
 * used afterward.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class ExoPlayerDisposable(
    private val exoPlayer: ExoPlayer
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.release()
    }
}
