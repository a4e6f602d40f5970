package com.zenvato.streamtv.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

/**
 * Tente de reconnecter le flux : jusqu'à 5 essais avec backoff (1200 ms × tentative, max 6 s),
 * repositionnement (position courante ou position par défaut) puis prepare + playWhenReady.
 * S'arrête dès que la lecture repart ou qu'une erreur fatale est définie.
 */
suspend fun reconnectStream(
    exoPlayer: ExoPlayer,
    error: PlaybackException,
    fatalPlaybackError: MutableState<String?>,
    seekNotice: MutableState<String?>
) {
    val maxAttempts = 5
    var attempt = 0
    while (attempt < maxAttempts && fatalPlaybackError.value == null) {
        attempt++
        val waitMs = (1200L * attempt).coerceAtMost(6000L)
        seekNotice.value = "🔄 Reconnexion au flux ($attempt/$maxAttempts)..."
        kotlinx.coroutines.delay(waitMs)
        val requestOk = try {
            val currentTarget = exoPlayer.currentPosition
            // Unknown duration or behind the live window jumps to the default position; a current
            // position of 0 skips the seek.
            if (exoPlayer.duration <= 0 || error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                exoPlayer.seekToDefaultPosition()
            } else if (currentTarget > 0) {
                exoPlayer.seekTo(currentTarget)
            }
            exoPlayer.prepare()
            exoPlayer.playWhenReady = true
            // Gives the player 1.5 s to recover or fail before the check below.
            kotlinx.coroutines.delay(1500)
            true
        } catch (_: Exception) { false }
        if (requestOk) {
            try {
                if (exoPlayer.playbackState != Player.STATE_IDLE && exoPlayer.playerError == null) {
                    seekNotice.value = null
                    break
                }
            } catch (_: Exception) {}
        }
    }
}
