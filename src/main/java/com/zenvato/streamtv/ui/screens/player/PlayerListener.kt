/*
 * Turns player callbacks into Compose state for the player screen: play state, tracks, first-frame
 * and end-of-stream handling, and a chain of recovery steps on errors. Each error takes one branch
 * of an ordered choice. A 458 message becomes a fatal notice, a decoder failure on the 4K
 * ExoPlayer engine switches the session engine, and a failed VOD resume restarts from zero once.
 * Anything else gets one reconnect pass before it is shown as fatal. The two private flags and
 * hasRetriedFromBeginning keep each recovery from looping, and reaching STATE_READY resets the
 * reconnect guard.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.repository.VideoPlayerEngine
import kotlinx.coroutines.launch

class PlayerListener(
    val isPlaying: androidx.compose.runtime.MutableState<Boolean>,
    val availableTracks: androidx.compose.runtime.MutableState<Tracks>,
    val effectiveEngine: VideoPlayerEngine,
    val isVod: Boolean,
    val initialResumePositionMs: Long,
    val scope: kotlinx.coroutines.CoroutineScope,
    val fatalPlaybackError: androidx.compose.runtime.MutableState<String?>,
    val showOsd: androidx.compose.runtime.MutableState<Boolean>,
    val seekNotice: androidx.compose.runtime.MutableState<String?>,
    val sessionEngineOverride: androidx.compose.runtime.MutableState<VideoPlayerEngine?>,
    val hasRetriedFromBeginning: androidx.compose.runtime.MutableState<Boolean>,
    val effectivePlayingUrl: String,
    val exoPlayer: ExoPlayer,
    val hasRenderedFirstFrame: androidx.compose.runtime.MutableState<Boolean>,
    val repository: com.zenvato.streamtv.data.repository.PlaylistRepository?,
    val playNextEpisode: () -> Unit,
    val rawPlayingUrl: androidx.compose.runtime.MutableState<String>,
    val nextEpisode: androidx.compose.runtime.State<Pair<String, String>?>
) : Player.Listener {
    /** True while [reconnectStream] runs for an earlier error. */
    private var reconnecting = false
    /** True from a reconnect until the stream is ready again. */
    private var reconnectedSinceReady = false

    override fun onIsPlayingChanged(playing: Boolean) {
        isPlaying.value = playing
    }

    override fun onTracksChanged(tracks: Tracks) {
        availableTracks.value = tracks
    }

    override fun onPlayerError(error: androidx.media3.common.PlaybackException) {
        val baseMsg = error.message ?: ""
        val causeMsg = error.cause?.message ?: ""
        
        // Matched by substring in the message or the cause message, so any text containing 458
        // counts; the early return skips every other recovery.
        val is458Error = baseMsg.contains("458") || causeMsg.contains("458")
        if (is458Error) {
            fatalPlaybackError.value = "Cet abonnement Xtream autorise 1 seul écran à la fois. Un autre équipement est actuellement en cours de lecture sur cette ligne.\n\nVeuillez arrêter la lecture sur l'autre appareil avant de lancer ce flux."
            showOsd.value = false
            android.util.Log.w("PlayerScreen", "Xtream HTTP 458: Max connections exceeded for stream")
            return
        }

        // This notice does not return: the engine switch, resume retry or reconnect below still
        // run and may overwrite seekNotice.
        val isPremium = LicenseManager.isPremium.value
        val isIspBlocked = (baseMsg.contains("Source error") || 
                            baseMsg.contains("HttpDataSource") || 
                            baseMsg.contains("Response code: 403") || 
                            baseMsg.contains("Response code: 404") ||
                            baseMsg.contains("Unable to connect"))
        
        if (!isPremium && isIspBlocked) {
            seekNotice.value = "⚠️ Flux restreint par votre opérateur. Activez le DNS Sécurisé Monkizz Premium pour débloquer la lecture."
            showOsd.value = true
        }
        
        // Decoder failures on the 4K ExoPlayer engine switch to the VLC engine,
        // unless an engine override is already active in this session
        val isMediacodecError = error.errorCode == androidx.media3.common.PlaybackException.ERROR_CODE_DECODER_INIT_FAILED || 
                                error.errorCode == androidx.media3.common.PlaybackException.ERROR_CODE_DECODING_FAILED ||
                                error.errorCode == androidx.media3.common.PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ||
                                error.errorCode == androidx.media3.common.PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES ||
                                baseMsg.contains("MediaCodec", ignoreCase = true) ||
                                causeMsg.contains("MediaCodec", ignoreCase = true) ||
                                baseMsg.contains("Decoder", ignoreCase = true)

        // Happens only once per session. Once the override is set, later decoder errors skip this
        // branch and fall to the resume retry or the reconnect.
        if (isMediacodecError && effectiveEngine == VideoPlayerEngine.EXOPLAYER_4K && sessionEngineOverride.value == null) {
            seekNotice.value = "⚡ Bascule auto sur Décodeur FFmpeg 4K..."
            sessionEngineOverride.value = VideoPlayerEngine.KS_VLC_4K
        } else if (isVod && initialResumePositionMs > 0 && !hasRetriedFromBeginning.value) {
            hasRetriedFromBeginning.value = true
            seekNotice.value = "⚠️ Reprise impossible, lecture depuis le début..."
            
            scope.launch {
                try {
                    // Reloads the same URL with start position 0L, dropping the resume position.
                    exoPlayer.setMediaItem(androidx.media3.common.MediaItem.fromUri(effectivePlayingUrl), 0L)
                    exoPlayer.prepare()
                    exoPlayer.setPlayWhenReady(true)
                    android.util.Log.w("PlayerScreen", "IPTV resume failed, fell back to playing from 0 seconds.")
                } catch (e: Exception) {
                    android.util.Log.e("PlayerScreen", "Fallback to zero also failed", e)
                }
            }
        } else if (!reconnecting) {
            if (reconnectedSinceReady) {
                // The stream failed again without playing since the last reconnect: the error is
                // shown.
                showFatalError(error)
                return
            }
            // Every remaining error reconnects first (errors raised by the attempts themselves are
            // left to the running loop); the error is shown once the attempts are used up.
            reconnecting = true
            // Set before the attempt and cleared only by STATE_READY, so an error after a
            // reconnect that never reached ready goes straight to the fatal message.
            reconnectedSinceReady = true
            scope.launch {
                reconnectStream(exoPlayer, error, fatalPlaybackError, seekNotice)
                reconnecting = false
                // After reconnectStream returns, a player that still holds an error or is left
                // idle means the attempts failed, so the original error is shown.
                if (exoPlayer.playerError != null || exoPlayer.playbackState == Player.STATE_IDLE) showFatalError(error)
            }
        }
    }

    private fun showFatalError(error: androidx.media3.common.PlaybackException) {
        // The first fatal message wins; later errors keep it until onRenderedFirstFrame clears it.
        if (fatalPlaybackError.value != null) return
        scope.launch {
            seekNotice.value = null
            fatalPlaybackError.value = "Erreur de lecture:\n${error.message}"
            // Stops playback so the player stays idle behind the error message.
            exoPlayer.stop()
        }
    }

    override fun onRenderedFirstFrame() {
        hasRenderedFirstFrame.value = true
        // Clear any previous stream transient errors on success!
        fatalPlaybackError.value = null
        // The notice is cleared as well, so for example the engine-switch or resume notice
        // disappears once frames show.
        seekNotice.value = null
    }
    override fun onPlaybackStateChanged(playbackState: Int) {
        // Reaching ready re-arms the reconnect path, so a later error gets a fresh reconnect pass
        // instead of an immediate fatal message.
        if (playbackState == Player.STATE_READY) reconnectedSinceReady = false
        if (playbackState == Player.STATE_ENDED) {
            if (isVod) {
                // Complete the due entry and remove it from progression
                repository?.removeResumeItem(rawPlayingUrl.value)
                if (exoPlayer.duration > 0) {
                    // Saving the duration as both position and duration marks the item as watched
                    // to the end.
                    repository?.savePlaybackPosition(rawPlayingUrl.value, exoPlayer.duration, exoPlayer.duration)
                }
                
                // If there is a next episode, play it automatically!
                if (nextEpisode.value != null) {
                    playNextEpisode()
                }
            } else {
                // For LIVE TV: (e.g. when the network drops or stream stops)
                // Seek to live edge position to resume instantly
                if (exoPlayer.duration <= 0L) {
                    // Only reached when the duration is zero or less, meaning no known length, as
                    // on a live stream; a source that has a known duration is left ended.
                    try {
                        exoPlayer.seekToDefaultPosition()
                        exoPlayer.prepare()
                        exoPlayer.setPlayWhenReady(true)
                    } catch (e: Exception) {
                        // Fail gracefully
                    }
                }
            }
        }
    }
}
