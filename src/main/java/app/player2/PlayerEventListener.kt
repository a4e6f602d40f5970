/*
 * Reacts to ExoPlayer callbacks for one playback session and turns them into writes on Compose
 * state and reference holders owned by the caller, which reads them to show messages or rebuild
 * playback. Errors pass through an ordered chain of recoveries: a connection-limit stop, a
 * decoder-type switch, a software-decoder switch, format retries, a restart from zero and finally
 * PlaybackRetryHandler. Each step is guarded by its own once-only flag, so a repeat of the same
 * failure falls through to the next step. A switch away from this player is signalled by filling
 * lastUrl, titleSnapshot and positionHolder before setting fallbackSwitched. Buffering and ready
 * transitions share timestamp holders to detect repeated rebuffering and nudge playback.
 */
package app.player2

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.UnrecognizedInputFormatException
import app.dns.LocalStreamProxy
import app.playlist.DecoderType
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.license.LicenseManager
import kotlin.jvm.internal.Ref
import kotlin.math.max
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import player.CodecFallbackMemory
import player.PlayerLog

/**
 * Most parameters are shared holders, so writes here are seen by whoever created them.
 * firstFrameReported is true while a retry handler is in flight and is cleared on the next
 * rendered frame. lastPlayTime holds the start of the current rebuffer, with 0 meaning none.
 */
internal class PlayerEventListener(
    private val isPlaying: MutableState<Boolean>,
    private val isVod: Boolean,
    private val player: ExoPlayer,
    private val resumePosition: Long,
    private val context: Context,
    private val trackInfo: MutableState<Tracks?>,
    private val fallbackSwitched: MutableState<Boolean>,
    private val streamId: MutableState<String>,
    private val lastUrl: MutableState<String?>,
    private val titleState: MutableState<String>,
    private val titleSnapshot: MutableState<String?>,
    private val positionHolder: MutableLongState,
    private val decoderType: DecoderType,
    private val scope: CoroutineScope,
    private val firstFrameReported: Ref.BooleanRef,
    private val errorMessage: MutableState<String?>,
    private val restrictedFlag: MutableState<Boolean>,
    private val statusMessage: MutableState<String?>,
    private val fallbackDecoder: MutableState<DecoderType?>,
    private val softwareFallback: MutableState<Boolean>,
    private val hlsRetried: MutableState<Boolean>,
    private val streamUrl: String,
    private val resumeRetried: MutableState<Boolean>,
    private val retryEnabled: Boolean,
    private val trackReportEnabled: Boolean,
    private val analytics: PlaylistRepository?,
    private val analyticsStreamId: String,
    private val playingFlag: MutableState<Boolean>,
    private val lastFrameTime: MutableLongState,
    private val lastPlayTime: Ref.LongRef,
    private val lastSyncTime: Ref.LongRef,
    private val onRetry: () -> Unit,
    private val titleHistory: MutableState<List<Long>>,
    private val syncStarted: MutableState<Boolean>,
    private val playbackTimer: MutableLongState,
    private val storedLicense: MutableState<*>
    ) : Player.Listener {

    // Unlike the other once-only flags this one lives in the listener itself, so a new listener
    // instance starts with the MP4 retry available again.
    private var formatRetried = false

    override fun onPlaybackStateChanged(playbackState: Int) {
        // The label is only used in the log line below; unknown states are logged as their number.
        val stateName = when(playbackState) {
            Player.STATE_BUFFERING -> "BUFFERING"
            Player.STATE_READY -> "READY"
            Player.STATE_ENDED -> "ENDED"
            Player.STATE_IDLE -> "IDLE"
            else -> playbackState.toString()
        }
        val titleSnap = titleState.value
        PlayerLog.log("EXO_STATE", "$stateName | $titleSnap | pos=${player.currentPosition}")
        when (playbackState) {
            Player.STATE_BUFFERING -> {
                // Mesure la durée de re-buffering (détecte la dérive A/V par buffering répété)
                val nowBuf = System.currentTimeMillis()
                // A rebuffer start is recorded only after a frame has been shown and only if none
                // is pending, so repeated BUFFERING events keep the earliest time for STATE_READY
                // to measure.
                if (trackReportEnabled && lastFrameTime.value > 0L && lastPlayTime.element == 0L) {
                    lastPlayTime.element = nowBuf
                }
                // Détection dérive : buffering survenant plus de 5 s après la première image
                if (lastFrameTime.value > 0L && nowBuf - lastFrameTime.value > 5000L) {
                    // Garde uniquement les buffering des 30 dernières secondes, plus l'actuel
                    val hist = titleHistory.value.filter { nowBuf - it < 30_000L }
                    // Example: earlier stamps at now-40 s, now-20 s and now-5 s become [now-20 s,
                    // now-5 s, now], three entries, which meets the threshold below.
                    titleHistory.value = hist + nowBuf
                    // syncStarted is not cleared anywhere in this listener, so this jump runs at
                    // most once unless the caller resets it; emptying the history restarts the
                    // count.
                    if (trackReportEnabled && !syncStarted.value && titleHistory.value.size >= 3) {
                        // Buffering répété = dérive A/V -> Seek subtil direct
                        syncStarted.value = true
                        // playbackTimer records this jump so the READY branch waits at least 10 s
                        // after it before its own seek.
                        playbackTimer.value = nowBuf
                        titleHistory.value = emptyList()
                        statusMessage.value = "⚡ Synchronisation directe..."
                        scope.launch {
                            try {
                                // The position is read inside the coroutine; at 60 000 ms the seek
                                // lands at 62 000 ms.
                                val pos = player.currentPosition + 2000L // avance de 2s
                                player.seekTo(pos)
                                player.playWhenReady = true
                            } catch (_: Exception) {}
                        }
                    }
                }
            }
            Player.STATE_ENDED -> {
                // Drops any pending rebuffer start so a later READY does not measure across the
                // end of playback.
                lastPlayTime.element = 0L
                if (isVod) {
                    // A finished VOD loses its resume entry and, when the duration is known, is
                    // recorded with position equal to duration so it counts as fully watched.
                    analytics?.removeResumeItem(streamId.value)
                    // Marque comme complètement vu
                    if (player.duration > 0) {
                        analytics?.recordPlayback(streamId.value, player.duration, player.duration)
                    }
                    // Fin VOD -> callback
                    if (storedLicense.value != null) {
                        // The end callback fires only when storedLicense holds a value.
                        onRetry()
                    }
                } else if (trackReportEnabled || player.duration <= 0L) {
                    // Relance les flux live ou sans durée connue
                    try {
                        // Live streams, or any stream whose duration is unknown, restart from the
                        // default position with a fresh prepare; failures are swallowed.
                        player.seekToDefaultPosition()
                        player.prepare()
                        player.playWhenReady = true
                    } catch (_: Exception) {}
                }
            }
            // Entering IDLE discards a pending rebuffer start.
            Player.STATE_IDLE -> lastPlayTime.element = 0L
            Player.STATE_READY -> {
                if (trackReportEnabled && lastPlayTime.element > 0L) {
                    val now = System.currentTimeMillis()
                    // dur is the rebuffer length; the start stamp is cleared whether or not a sync
                    // follows.
                    val dur = now - lastPlayTime.element
                    lastPlayTime.element = 0L
                    // Seuil 1200ms de re-buffering, au plus une sync toutes les 10 s
                    if (dur >= 1200 && player.currentPosition > 5000 && now - lastSyncTime.element > 10_000 && now - playbackTimer.value > 10_000) {
                        // Example: buffering from t=100 000 to READY at 101 500 gives dur 1 500;
                        // it syncs only if position exceeds 5 000, lastSyncTime is below 91 500
                        // and playbackTimer is below 91 500.
                        lastSyncTime.element = now
                        PlayerLog.log("LIP_SYNC", "Post-buffering sync (${dur}ms) | $titleSnap")
                        try {
                            // Seek silencieux : recale la vidéo sur l'audio
                            if (isVod) player.seekTo(player.currentPosition) else player.seekToDefaultPosition()
                            player.playWhenReady = true
                        } catch (_: Exception) {}
                    }
                }
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        val titleSnap = titleState.value
        PlayerLog.error(titleSnap, "${error.errorCodeName}: ${error.message ?: error.cause?.message ?: "Erreur"}")
        val cause = error.cause
        PlayerLog.log("EXO_ERR", "${error.errorCodeName}: ${error.message} (cause=${cause?.message})")
        // Xtream HTTP 458 = limite de connexions simultanées du compte dépassée.
        // On intercepte AVANT tout retry.
        val msg = error.message.orEmpty()
        val causeMsg = cause?.message.orEmpty()
        // Detection is a plain substring test on message or cause message, so any text containing
        // "458" qualifies.
        val isXtreamConnLimit = msg.contains("458") || causeMsg.contains("458")
        val is458 = isXtreamConnLimit
        if (is458) {
            // All proxy connections are closed and the message set before returning, so no retry
            // or fallback runs for this case.
            app.dns.LocalStreamProxy.closeAll()
            errorMessage.value = "Cet abonnement Xtream autorise 1 seul écran à la fois. Un autre équipement est actuellement en cours de lecture sur cette ligne.\n\nVeuillez arrêter la lecture sur l'autre appareil avant de lancer ce flux."
            restrictedFlag.value = false
            Log.w("PlayerScreen", "Xtream HTTP 458: Max connections exceeded for stream")
            return
        }
        // Ferme TOUTES les connexions du proxy sur lecture hors plage
        if (error.errorCode == PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE) {
            // Out-of-range reads close proxy connections but do not return; the error continues
            // down the chain.
            app.dns.LocalStreamProxy.closeAll()
        }
        // Détection restriction opérateur (erreur source, HTTP 403/404 ou connexion impossible), hors Premium
        val isPremium = LicenseManager.isPremium.value
        val operatorRestricted = msg.contains("Source error") || msg.contains("HttpDataSource") ||
            msg.contains("Response code: 403") || msg.contains("Response code: 404") ||
            msg.contains("Unable to connect")
        // This only sets status text and restrictedFlag; the chain continues, so a later step may
        // overwrite statusMessage.
        if (!isPremium && operatorRestricted) {
            statusMessage.value = "⚠️ Flux restreint par votre opérateur. Activez le DNS Sécurisé Lumora Premium pour débloquer la lecture."
            restrictedFlag.value = true
        }
        // Erreur décodeur 4K -> bascule sur le décodeur FFmpeg 4K
        val isCodecError = error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED ||
            error.errorCode == PlaybackException.ERROR_CODE_DECODING_FAILED ||
            error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED ||
            error.errorCode == PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES ||
            msg.contains("MediaCodec", ignoreCase = true) ||
            causeMsg.contains("MediaCodec", ignoreCase = true) ||
            msg.contains("Decoder", ignoreCase = true)
        // First codec step applies only to EXOPLAYER_4K and only while fallbackDecoder is null, so
        // it fires once; the caller reacts to the new decoder value.
        if (isCodecError && decoderType == app.playlist.DecoderType.EXOPLAYER_4K && fallbackDecoder.value == null) {
            statusMessage.value = "⚡ Bascule auto sur Décodeur FFmpeg 4K..."
            fallbackDecoder.value = app.playlist.DecoderType.KS_VLC_4K
            return
        }
        // Bascule logiciel : une seule fois par lecture
        if (isCodecError && !softwareFallback.value) {
            statusMessage.value = "⚡ Bascule auto sur Décodeur Logiciel Android..."
            // Reached on a second codec error for the 4K decoder, or the first one for other
            // decoder types; set once per playback.
            softwareFallback.value = true
            return
        }
        // VOD : le décodeur logiciel échoue aussi -> mémorise le codec en défaut et bascule LibVLC
        if (isVod && isCodecError && softwareFallback.value) {
            // With both switches used, the failing format comes from the player's current video
            // format, else the first track of the first non-empty video group; if both are
            // missing, null mime and codecs are stored.
            val failedFormat = player.videoFormat
                ?: trackInfo.value?.groups?.firstOrNull { it.type == C.TRACK_TYPE_VIDEO && it.length > 0 }
                    ?.getTrackFormat(0)
            CodecFallbackMemory.remember(
                context, streamId.value, titleState.value,
                failedFormat?.sampleMimeType, failedFormat?.codecs
            )
            lastUrl.value = streamId.value
            titleSnapshot.value = titleState.value
            positionHolder.value =
                max(player.currentPosition, resumePosition)
            fallbackSwitched.value = true
            return
        }
        // PlaybackException 3003 ou UnrecognizedInputFormatException = conteneur illisible
        val isContainerError = error.errorCode == PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED ||
            error.cause is UnrecognizedInputFormatException ||
            msg.contains("UnrecognizedInputFormatException") ||
            causeMsg.contains("UnrecognizedInputFormatException")
            
        // Container errors always return here: the first triggers the HLS retry, the next switches
        // away.
        if (isContainerError) {
            // Premier échec : nouvelle tentative au format HLS
            if (!hlsRetried.value) {
                hlsRetried.value = true
                statusMessage.value = "⚡ Adaptation format HLS..."
                scope.launch {
                    // The current position is reused so the HLS attempt resumes near the failure
                    // point.
                    player.setMediaItem(
                        MediaItem.Builder()
                            .setUri(streamUrl)
                            .setMimeType(MimeTypes.APPLICATION_M3U8)
                            .build(),
                        player.currentPosition
                    )
                    player.prepare()
                    player.playWhenReady = true
                }
            } else {
                // Retry aussi en erreur -> bascule auto LibVLC
                Log.w("PlayerScreen", "Conteneur illisible après retry HLS -> Bascule auto LibVLC")
                lastUrl.value = streamId.value
                titleSnapshot.value = titleState.value
                positionHolder.value =
                    if (isVod) max(player.currentPosition, resumePosition) else 0L
                fallbackSwitched.value = true
            }
            return
        }
        // Contenu M3U inattendu -> tentative au format MP4
        val isFormatError = causeMsg.contains("#EXTM3U") ||
            msg.contains("#EXTM3U")
        // Triggered only when the M3U header text appears in an error message, and only once per
        // listener.
        if (isFormatError && !formatRetried) {
            formatRetried = true
            statusMessage.value = "⚡ Adaptation format MP4..."
            scope.launch {
                // The item is rebuilt without an explicit MIME type and with no start position
                // argument.
                player.setMediaItem(androidx.media3.common.MediaItem.fromUri(streamUrl))
                player.prepare()
                player.playWhenReady = true
            }
            return
        }
        // Reprise VOD impossible -> relance une fois depuis le début
        if (isVod && resumePosition > 0 && !resumeRetried.value) {
            // Only for VOD that asked to resume at a positive position; the retry restarts at 0
            // once per playback.
            resumeRetried.value = true
            statusMessage.value = "⚠️ Reprise impossible, lecture depuis le début..."
            scope.launch {
                player.setMediaItem(MediaItem.fromUri(streamUrl), 0L)
                player.prepare()
                player.playWhenReady = true
            }
            return
        }
        // Retry unique jusqu'à la prochaine image rendue
        val handledAsRestricted = is458
        // firstFrameReported acts as an in-flight guard: once set, further errors skip the handler
        // until onRenderedFirstFrame clears it.
        if (!handledAsRestricted && !firstFrameReported.element) {
            firstFrameReported.element = true
            val codecDesc = buildString {
                append(error.errorCodeName)
                // The description prefers the cause message over the main message, each cut to 120
                // characters.
                if (causeMsg.isNotBlank()) append(" — ").append(causeMsg.take(120))
                else if (msg.isNotBlank()) append(" — ").append(msg.take(120))
            }
            scope.launch {
                // The handler receives the holders it may write, including restrictedFlag, and is
                // invoked inside the coroutine.
                app.player2.PlaybackRetryHandler(
                    player, error, retryEnabled, isCodecError, codecDesc, firstFrameReported,
                    errorMessage, statusMessage, restrictedFlag
                )()
            }
        }
    }

    override fun onIsPlayingChanged(playing: Boolean) {
        // Mirrors the player's playing state into the shared holder for the UI.
        isPlaying.value = playing
    }

    override fun onRenderedFirstFrame() {
        // A rendered frame clears the retry guard and both messages, and stamps lastFrameTime,
        // which the buffering checks require to be positive.
        firstFrameReported.element = false
        playingFlag.value = true
        val now = System.currentTimeMillis()
        lastFrameTime.value = now
        errorMessage.value = null
        statusMessage.value = null
        if (trackReportEnabled) {
            // Recent-watch recording is gated by the same trackReportEnabled flag as the sync
            // logic.
            analytics?.recordRecentWatch(analyticsStreamId, streamId.value)
        }
    }

    override fun onTracksChanged(tracks: Tracks) {
        // Tracks are stored first so onPlayerError can later read a video format from them.
        trackInfo.value = tracks
        // Pistes audio présentes mais aucune décodable -> bascule LibVLC (une fois)
        if (!fallbackSwitched.value && tracks.groups.isNotEmpty()) {
            val audioGroups = tracks.groups.filter { it.type == C.TRACK_TYPE_AUDIO && it.length > 0 }
            // A group counts as playable if at least one of its tracks is supported; the switch
            // happens only when audio groups exist and none qualifies.
            val anyAudioPlayable = audioGroups.any { g -> (0 until g.length).any { i -> g.isTrackSupported(i) } }
            if (audioGroups.isNotEmpty() && !anyAudioPlayable) {
                Log.w("PlayerScreen", "Pistes audio présentes mais aucune supportée par ExoPlayer/FFmpeg -> Bascule auto LibVLC")
                lastUrl.value = streamId.value
                titleSnapshot.value = titleState.value
                positionHolder.value =
                    if (isVod) max(player.currentPosition, resumePosition) else 0L
                fallbackSwitched.value = true
                return
            }
        }
        // VOD : vérifie le codec de la première piste vidéo
        if (isVod && !fallbackSwitched.value) {
            // Only the first track of the first non-empty video group is checked.
            val videoFormat = tracks.groups
                .firstOrNull { it.type == C.TRACK_TYPE_VIDEO && it.length > 0 }
                ?.getTrackFormat(0)
            if (videoFormat != null) {
                // Bascule immédiate si le codec est déjà connu comme en défaut sur ce device
                val alreadyKnown = synchronized(CodecFallbackMemory) {
                    CodecFallbackMemory.load(context)
                    val guessed = CodecFallbackMemory.guessCodec(
                        videoFormat.sampleMimeType, videoFormat.codecs, titleState.value)
                    guessed != null && guessed in CodecFallbackMemory.failedCodecs
                }
                // A codec already recorded as failing switches immediately, before any decode
                // error occurs.
                if (alreadyKnown) {
                    Log.i("PlayerScreen",
                        "Codec ${videoFormat.sampleMimeType}/${videoFormat.codecs} connu en défaut -> Bascule immédiate LibVLC")
                    lastUrl.value = streamId.value
                    titleSnapshot.value = titleState.value
                    // The larger of current and resume positions is kept so the resume point is
                    // not lost when switching early.
                    positionHolder.value =
                        max(player.currentPosition, resumePosition)
                    fallbackSwitched.value = true
                }
            }
        }
    }
}
