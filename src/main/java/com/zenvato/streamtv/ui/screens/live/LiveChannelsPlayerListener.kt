/*
 * Keeps the preview player playing while no fullscreen opening is in progress. After an error it
 * waits 1.2 s, seeks to the default position, prepares and plays again. When playback ends it
 * restarts at once. isOpeningFullscreen is checked again after the delay, so opening fullscreen
 * during the wait cancels the retry. Errors whose message or cause mentions 458 are only logged.
 */
package com.zenvato.streamtv.ui.screens.live

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class LiveChannelsPlayerListener(private val scope: CoroutineScope, private val isOpeningFullscreen: MutableState<Boolean>, private val exoPlayer: ExoPlayer) : Player.Listener {
    override fun onPlayerError(error: PlaybackException) {
        // Missing messages become empty strings, so the contains checks work without null
        // handling.
        val errMsg = error.message ?: ""
        val causeMsg = error.cause?.message ?: ""
        // HTTP 458: the server refuses further connections, so retrying would not help
        if (errMsg.contains("458") || causeMsg.contains("458")) {
            Log.w("LiveChannelsScreen", "Preview player: HTTP 458 - Max connections reached, skipping auto-retry")
            return
        }
        if (!isOpeningFullscreen.value) {
            scope.launch {
                delay(1200L)
                if (!isOpeningFullscreen.value) try {
                    // Exceptions thrown by the player during the retry are swallowed, and no
                    // further retry is scheduled from here.
                    exoPlayer.seekToDefaultPosition()
                    exoPlayer.prepare()
                    exoPlayer.setPlayWhenReady(true)
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun onPlaybackStateChanged(state: Int) {
        // Restart the preview from the live edge once it has ended
        if (state != Player.STATE_ENDED || isOpeningFullscreen.value) return
        try {
            exoPlayer.seekToDefaultPosition()
            exoPlayer.prepare()
            exoPlayer.setPlayWhenReady(true)
        } catch (e: Exception) {
        }
    }
}
