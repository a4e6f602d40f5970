/*
 * Runs when the player's composable effect leaves. For VOD it first saves a final position, then
 * detaches the listener and tears the player down. The two steps sit in separate try blocks, so a
 * failed save still releases the player.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.media3.exoplayer.ExoPlayer

class PlaybackReleaseEffect(
    val isVod: Boolean,
    val exoPlayer: ExoPlayer,
    val repository: com.zenvato.streamtv.data.repository.PlaylistRepository?,
    val listener: PlayerListener,
    val saveArmedAt: androidx.compose.runtime.MutableLongState,
    val rawPlayingUrl: androidx.compose.runtime.MutableState<String>
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        try {
            // Before clearing, do a last save operation
            if (isVod && System.currentTimeMillis() > saveArmedAt.longValue) {
                val pos = exoPlayer.currentPosition
                val dur = exoPlayer.duration
                if (pos > 0 && dur > 0) {
                    repository?.savePlaybackPosition(rawPlayingUrl.value, pos, dur)
                    // 5 * 60 * 1000 ms is five minutes, so pos 300000 asks for a non-immediate
                    // cloud backup while 299999 does not.
                    if (pos >= 5 * 60 * 1000) {
                        repository?.triggerAutoCloudBackup(immediate = false)
                    }
                }
            }
        } catch (_: Exception) {}
        try {
            exoPlayer.removeListener(listener)
            exoPlayer.stop()
            exoPlayer.clearMediaItems()
            exoPlayer.clearVideoSurface()
            exoPlayer.release()
        } catch (_: Exception) {}
    }
}
