/*
 * Polls the player once a second while playback is wanted and sorts each sample as buffering,
 * decoder stalled or position stalled. It adds up consecutive stalled time and, once that passes a
 * threshold that depends on the mode, escalates. It may switch to an alternative source of equal
 * or lower rank (tier 3), hand playback to the LibVLC path and stop watching (tier 4), or
 * reconnect the same source (tier 2). All outcomes are written to the state holders and URL-keyed
 * collections passed in, which the caller shares. run must be called from a coroutine and returns
 * only when its scope stops being active, on cancellation, or after the tier-4 handoff.
 */
package app.player2

import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.i18n.Localizer
import app.network.ConnectionSlots
import app.network.StreamConnectionManager
import player.PlayerLog
import app.playlist.PlaylistRepository
import app.session.PlaybackSession
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Keeps no state of its own beyond the constructor arguments. attemptedUrls, tierAttempts and
 * lastReloadTimes are keyed by stream URL and keep their contents from one escalation to the next,
 * so they decide which sources and tiers are still available.
 */
internal class StreamWatchdog(
    private val player: ExoPlayer,
    private val playlistRepository: PlaylistRepository?,
    private val isLive: Boolean,
    private val attemptedUrls: MutableSet<String>,
    private val tierAttempts: MutableMap<String, Int>,
    private val lastReloadTimes: MutableMap<String, Long>,
    private val autoSwitchEnabled: Boolean,
    private val streamKey: String,
    private val stallState: MutableState<*>,
    private val stallClockRef: MutableLongState,
    private val stallCounter: MutableIntState,
    private val retryState: MutableState<Long?>,
    private val switchClock: MutableLongState,
    private val watchdogClock: MutableLongState,
    private val streamUrlState: MutableState<String>,
    private val stallClock: MutableState<String>,
    private val qualityState: MutableLongState,
    private val suggestionState: MutableState<String>,
    private val titleState: MutableState<String>,
    private val labelState: MutableState<MediaItem?>,
    private val urlState: MutableState<Boolean>,
    private val positionClock: MutableState<String>,
    private val bufferingMessage: MutableState<String>,
    private val playbackNameState: MutableLongState,
    private val attemptClock: MutableState<Boolean>,
    private val retryClock: MutableState<Job?>,
    private val retryCounter: MutableLongState,
    private val frameTracker: MutableLongState,
    private val playerInstanceCounter: MutableIntState,
) {

    /**
     * Every pass of the loop begins with a one-second delay, so the first check comes one second
     * after the start. Both catch blocks rethrow CancellationException so that cancelling the
     * scope still ends the loop.
     */
    suspend fun run(scope: CoroutineScope) {
        // Uses the repository ranking when a repository exists and falls back to qualityRankOf
        // otherwise; candidates are compared only by these numbers.
        fun rankOf(name: String): Int = playlistRepository?.qualityRank(name) ?: qualityRankOf(name)

        // Horodatage de la dernière frame rendue par le décodeur vidéo
        var lastFrameAt = 0L
        // Runs for each rendered frame. lastFrameAt stays 0 until the first frame, and
        // noFrameStall cannot fire while it is 0.
        player.setVideoFrameMetadataListener { _, _, _, _ -> lastFrameAt = System.currentTimeMillis() }

        // Set to the start time, so the five-minute stable-live reset counts from when the
        // watchdog started until the first stall.
        var lastStallTime = System.currentTimeMillis()
        var hasBeenPlaying = false
        var stallDuration = 0L
        // The -1 values mean "no previous sample", so the first sample after a reset can never
        // match and count as a stall.
        var watchdogLastPos = -1L
        var lastRenderedFrames = -1

        while (scope.isActive) {
            delay(1000L)

            // With no repository the watchdog is always on.
            val enabled = playlistRepository?.watchdogEnabled?.value ?: true
            if (!enabled) {
                stallDuration = 0L
                continue
            }
            // While paused, or while stallState holds a value, the sampling baselines are cleared
            // so that resuming starts a fresh comparison.
            if (!player.playWhenReady || stallState.value != null) {
                stallDuration = 0L
                watchdogLastPos = -1L
                lastRenderedFrames = -1
                continue
            }

            val now = System.currentTimeMillis()
            if (player.playbackState == Player.STATE_READY) {
                // Latches true and is never reset; it selects between the live startup timeout and
                // the normal live timeout.
                hasBeenPlaying = true
            }
            // Pas de surveillance dans les 3 s qui suivent une action récente
            if (stallClockRef.longValue > 0L && now - stallClockRef.longValue <= 3000L) {
                stallDuration = 0L
                continue
            }

            val currentPlaybackState = player.playbackState
            val currentPos = player.currentPosition
            // Is -1 when the player has no video decoder counters, which keeps the frame-count
            // check below from firing.
            val renderedFrames = player.videoDecoderCounters?.renderedOutputBufferCount ?: -1

            // For live, ENDED or IDLE while the player still wants to play also counts as
            // buffering, because a live feed is not expected to finish.
            val isBuffering = if (isLive) {
                currentPlaybackState == Player.STATE_BUFFERING ||
                    player.playWhenReady &&
                    (currentPlaybackState == Player.STATE_ENDED || currentPlaybackState == Player.STATE_IDLE)
            } else {
                currentPlaybackState == Player.STATE_BUFFERING
            }
            // For example, a last frame at 10000 and now at 14600 gives 4600 ≥ 4500, so the player
            // is READY but showing no new frames.
            val noFrameStall = currentPlaybackState == Player.STATE_READY && player.playWhenReady &&
                lastFrameAt > 0L && now - lastFrameAt >= 4500L
            // && binds tighter than ||: either the rendered-frame count has not moved since the
            // previous second while playing, or noFrameStall holds.
            val decoderStalled = currentPlaybackState == Player.STATE_READY && player.isPlaying &&
                renderedFrames > 0 && renderedFrames == lastRenderedFrames || noFrameStall
            // VOD only: the position is identical across two consecutive samples while the player
            // reports that it is playing.
            val positionStalled = !isLive && currentPlaybackState == Player.STATE_READY && player.isPlaying &&
                currentPos == watchdogLastPos && watchdogLastPos != -1L

            if (!isBuffering && !decoderStalled && !positionStalled) {
                // Real VOD progress past one second clears the VOD retry counter. It also records
                // the position as the resume point, unless a retry is pending or switchClock lies
                // in the future.
                if (!isLive && currentPlaybackState == Player.STATE_READY && player.isPlaying && currentPos > 1000L) {
                    stallCounter.intValue = 0
                    if (retryState.value == null && System.currentTimeMillis() >= switchClock.longValue) {
                        watchdogClock.longValue = currentPos
                    }
                }
                // Direct stable depuis 5 min : on oublie les URL déjà essayées
                if (isLive && currentPlaybackState == Player.STATE_READY && attemptedUrls.size > 1 &&
                    now - lastStallTime >= 300000L
                ) {
                    // The current URL is added back so it still counts as attempted after the
                    // reset.
                    attemptedUrls.clear()
                    tierAttempts.clear()
                    if (streamUrlState.value.isNotBlank()) {
                        attemptedUrls.add(streamUrlState.value)
                    }
                }
                // Advances only on healthy samples, so during a stall the position is compared
                // with the last good position.
                watchdogLastPos = currentPos
                stallDuration = 0L
            } else {
                lastStallTime = now
                // Counts consecutive unhealthy seconds; ten stalled samples give 10000, and any
                // healthy sample returns it to 0.
                stallDuration += 1000L
            }
            lastRenderedFrames = renderedFrames

            val isReplay = streamUrlState.value.contains("/timeshift/", ignoreCase = true) ||
                stallClock.value.endsWith("(Replay)")
            // Seek grace covers the four seconds after the time stored in switchClock.
            val inSeekGrace = System.currentTimeMillis() < switchClock.longValue + 4000L
            val liveStartupTimeout = playlistRepository?.liveStartupStallTimeoutMs?.value ?: 14000L
            val liveTimeout = playlistRepository?.liveStallTimeoutMs?.value ?: 10000L
            val vlcFallbackEnabled = playlistRepository?.vlcFallbackEnabled?.value ?: true

            // The order matters. Live mode is checked first, so seek grace and replay only shape
            // VOD. For example, a live stream that has never reached READY needs the startup
            // timeout (14000 by default), which means fourteen stalled samples. VOD that is only
            // buffering, with no position or decoder stall, waits 32000.
            val threshold = when {
                isLive && !hasBeenPlaying -> liveStartupTimeout
                isLive -> liveTimeout
                inSeekGrace -> 18000L
                isReplay && (positionStalled || decoderStalled) -> 10000L
                isReplay && isBuffering -> 16000L
                !positionStalled && !decoderStalled -> 32000L
                else -> 10000L
            }
            if (stallDuration < threshold) {
                continue
            }

            val reason = if (decoderStalled) {
                "Video decoder stall ($stallDuration ms, frames: $renderedFrames)"
            } else {
                "${if (positionStalled) "Position stall" else "Buffering stall"} ($stallDuration ms)"
            }
            Log.w("PlayerScreen", "Flux figé [$reason] -> Déclenchement Palier 2 (Bascule qualité / Reconnexion)")
            // Baselines and the duration are cleared before recovery, so the next escalation needs
            // a whole new threshold of stalled samples.
            watchdogLastPos = -1L
            lastRenderedFrames = -1
            stallDuration = 0L

            qualityState.longValue = now
            if (streamUrlState.value.isNotBlank()) {
                // The URL that stalled is marked as attempted, so tier 3 will not pick it again.
                attemptedUrls.add(streamUrlState.value)
            }
            val lastReload = lastReloadTimes[streamUrlState.value] ?: 0L
            val attempts = tierAttempts[streamUrlState.value] ?: 0
            // A decoder stall after fewer than 16 rendered frames is treated as a failure at
            // startup rather than during playback.
            val startupDecoderStall = decoderStalled && renderedFrames >= 0 && renderedFrames < 16
            // A live URL with no recorded attempts and no reload in the last two minutes gets one
            // plain reconnect first. While this holds, tiers 3 and 4 are both skipped.
            val firstReloadAllowed = isLive && !startupDecoderStall && attempts == 0 && now - lastReload > 120000L

            var switched = false
            var suggestion: MediaItem? = null

            // Palier 3 : recherche d'une autre source de qualité inférieure ou égale
            if (isLive && suggestionState.value != "OFF" && !firstReloadAllowed &&
                !streamUrlState.value.contains("/dvr/") && PlaybackSession.activeOverride.value == null
            ) {
                // The repository lookup runs on the IO dispatcher; with no repository the list is
                // empty and no candidate is found.
                val alternatives = withContext(Dispatchers.IO) {
                    playlistRepository?.findAlternatives(stallClock.value) ?: emptyList()
                }
                val currentRank = rankOf(stallClock.value)
                // Picks the closest rank strictly below the current one. For example, with a
                // current rank of 5 and unattempted alternatives ranked 3, 4 and 5, rank 4 wins.
                // Only when nothing ranks lower is the first unattempted alternative with the same
                // rank taken.
                val candidate = alternatives
                    .filter {
                        it.streamUrl.isNotBlank() && !attemptedUrls.contains(it.streamUrl) &&
                            rankOf(it.name) < currentRank
                    }
                    .maxByOrNull { rankOf(it.name) }
                    ?: alternatives.firstOrNull {
                        it.streamUrl.isNotBlank() && !attemptedUrls.contains(it.streamUrl) &&
                            rankOf(it.name) == currentRank
                    }

                if (candidate != null && candidate.streamUrl != streamUrlState.value) {
                    if (autoSwitchEnabled) {
                        PlayerLog.event("WATCHDOG_P3", "AutoSwitch ${stallClock.value} -> ${candidate.name} ($reason)")
                        Log.w(
                            "PlayerScreen",
                            "Palier 3 (Auto) : Fermeture 1-connexion puis bascule de '${stallClock.value}' vers '${candidate.name}'"
                        )
                        // Stops the player, closes every connection and waits 1.3 s before
                        // switching; if any of these steps fails, the switch still goes ahead.
                        try {
                            player.stop()
                            player.clearMediaItems()
                            StreamConnectionManager.getInstance().connections.closeAll()
                            delay(1300L)
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            // La bascule continue même si la fermeture a échoué
                        }
                        titleState.value = Localizer.localized(
                            "🛡️ Flux stabilisé : ${candidate.name}",
                            "🛡️ Stream stabilized : ${candidate.name}",
                            "🛡️ Flujo estabilizado : ${candidate.name}",
                            "🛡️ Stream stabilisiert : ${candidate.name}",
                            "🛡️ Flusso stabilizzato : ${candidate.name}",
                            "\u062a\u0645 \u062a\u062b\u0628\u064a\u062a \u0627\u0644\u0628\u062b : ${candidate.name}".let { "🛡️ $it" },
                        )
                        // The player is not re-prepared here; run only updates stallClock and
                        // streamUrlState and marks the candidate as attempted.
                        attemptedUrls.add(candidate.streamUrl)
                        stallClock.value = candidate.name
                        streamUrlState.value = candidate.streamUrl
                        switched = true
                    } else {
                        PlayerLog.event("WATCHDOG_P3", "Suggest ${candidate.name} ($reason)")
                        Log.w("PlayerScreen", "Palier 3 (Validation) : Proposition toast -> '${candidate.name}'")
                        // Without auto-switch the candidate is only offered through labelState, so
                        // switched stays false and tier 4 or tier 2 still runs in this pass.
                        labelState.value = candidate
                    }
                }
                // Recorded even when it was only suggested, so a pending suggestion counts as an
                // alternative that still exists.
                suggestion = candidate
            }

            // Palier 4 : bascule unique vers LibVLC quand aucune alternative ne reste
            val noAlternativeLeft = suggestionState.value == "OFF" || suggestion == null || attempts >= 2 ||
                (!hasBeenPlaying && attempts >= 1) || startupDecoderStall
            // urlState acts as the guard that allows only one handoff. A startup decoder stall
            // permits the handoff even for VOD.
            if (vlcFallbackEnabled && !switched && (isLive || startupDecoderStall) && !firstReloadAllowed &&
                noAlternativeLeft && !urlState.value && streamUrlState.value.isNotBlank() &&
                !streamUrlState.value.contains("/dvr/") && PlaybackSession.activeOverride.value == null
            ) {
                PlayerLog.event("WATCHDOG_P4", "LibVLC_Fallback ${stallClock.value} ($reason)")
                Log.w(
                    "PlayerScreen",
                    "Palier 4 (Circuit-Breaker) : Bascule unique vers LibVLC pour '${stallClock.value}'"
                )
                var fallbackPosition = currentPos
                // A position of two seconds or less is taken as unreliable, so the last saved VOD
                // position is used instead.
                if (fallbackPosition <= 2000L) {
                    fallbackPosition = watchdogClock.longValue.coerceAtLeast(0L)
                }
                try {
                    player.stop()
                    player.clearMediaItems()
                    ConnectionSlots.releaseAll()
                    delay(1000L)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // La bascule vers LibVLC a lieu dans tous les cas
                }
                // Passes the current name, URL and start position to the fallback path, then
                // returns, ending this watchdog.
                positionClock.value = stallClock.value
                bufferingMessage.value = streamUrlState.value
                playbackNameState.longValue = if (!isLive) fallbackPosition else 0L
                urlState.value = true
                attemptClock.value = true
                return
            }

            // Palier 2 : reconnexion sur la même qualité
            if (!switched) {
                // Only live reconnects are counted per URL; these counts feed firstReloadAllowed
                // and noAlternativeLeft in later escalations.
                if (isLive && streamUrlState.value.isNotBlank()) {
                    lastReloadTimes[streamUrlState.value] = now
                    tierAttempts[streamUrlState.value] = attempts + 1
                }
                PlayerLog.event("WATCHDOG_P2", "SameQualityReload ${stallClock.value} ($reason)")
                Log.w("PlayerScreen", "Palier 2 : Reconnexion propre sur même qualité (${stallClock.value})")
                titleState.value = Localizer.localized(
                    "⚡ Reconnexion fluide...",
                    "⚡ Auto-Reconnecting Stream...",
                    "⚡ Reconexión automática...",
                    "⚡ Automatische Neuverbindung...",
                    "⚡ Riconnessione automatica...",
                    "⚡ \u0625\u0639\u0627\u062f\u0629 \u0627\u0644\u0627\u062a\u0635\u0627\u0644 \u0627\u0644\u062a\u0644\u0642\u0627\u0626\u064a...",
                )
            }

            // For example, a current position of 800 falls back to the saved watchdogClock value,
            // such as 45000, which is then kept for VOD.
            val resumePosition = if (currentPos > 1000L) currentPos else watchdogClock.longValue.coerceAtLeast(0L)
            if (!isLive && resumePosition > 1000L) {
                watchdogClock.longValue = resumePosition
            }

            try {
                if (isLive) {
                    // In live mode all connections are closed before any recovery path, including
                    // after a tier-3 switch.
                    StreamConnectionManager.getInstance().connections.closeAll()
                }
                if (!switched) {
                    // A live stream without a decoder stall is re-prepared in place with the same
                    // media item, after a short pause.
                    if (isLive && !decoderStalled) {
                        // Reconnexion rapide sur place du direct
                        val mediaItem = player.currentMediaItem
                        player.stop()
                        delay(80L)
                        if (mediaItem != null) {
                            player.setMediaItem(mediaItem)
                        }
                        player.prepare()
                        player.playWhenReady = true
                        Log.w("PlayerScreen", "Palier 2 : Reconnexion rapide in-place (sans recréation Surface)")
                    } else if (!decoderStalled) {
                        // VOD : reprise douce avec backoff, au plus 4 tentatives
                        retryClock.value?.cancel()
                        retryClock.value = null
                        retryState.value = null
                        retryCounter.longValue = 0L
                        stallCounter.intValue = stallCounter.intValue + 1
                        // The fifth escalation without real progress pauses playback and shows a
                        // message instead of retrying.
                        if (stallCounter.intValue > 4) {
                            player.pause()
                            titleState.value = if (isReplay) {
                                Localizer.localizedFrEn(
                                    "⚠️ Avance rapide non supportée au-delà du buffer par ce serveur Replay",
                                    "⚠️ Replay server does not support seeking beyond buffer"
                                )
                            } else {
                                Localizer.localizedFrEn(
                                    "⚠️ Serveur VOD saturé — Essayez FHD/HD ou lecteur externe (VLC / Nova dans OSD)",
                                    "⚠️ VOD server saturated — Try FHD/HD or external player (VLC / Nova in OSD)"
                                )
                            }
                            Log.w(
                                "PlayerScreen",
                                "Palier 2 VOD : Plafond 4 tentatives atteint, pause anti-ban à ${resumePosition}ms"
                            )
                        } else {
                            // The backoff grows with each attempt: 500 ms for the first, 1500 ms
                            // for the second, 3000 ms from the third onwards.
                            val backoff = when (stallCounter.intValue) {
                                1 -> 500L
                                2 -> 1500L
                                else -> 3000L
                            }
                            // For example, a frameTracker of 120000 and a resumePosition of 45000
                            // give a target of 165000. In a replay this is floored to 120000 for
                            // the server offset, and 45000 is kept as the local position.
                            val targetPosition = frameTracker.longValue + resumePosition
                            // Replay : décalage serveur arrondi à la minute
                            val serverOffset = if (isReplay && targetPosition >= 60000L) {
                                targetPosition / 60000L * 60000L
                            } else {
                                0L
                            }
                            val timeshiftUrl = if (serverOffset > 0L) buildTimeshiftUrl(serverOffset, streamKey) else null
                            val mediaItem = player.currentMediaItem
                            player.stop()
                            delay(backoff)
                            // The timeshift path only updates the state and resets the retry
                            // counter; it does not prepare the player here.
                            if (timeshiftUrl != null && timeshiftUrl != streamUrlState.value) {
                                Log.w(
                                    "PlayerScreen",
                                    "Replay Timeshift Seek serveur : décalage de ${serverOffset / 60000L} min -> $timeshiftUrl"
                                )
                                frameTracker.longValue = serverOffset
                                watchdogClock.longValue = targetPosition - serverOffset
                                stallCounter.intValue = 0
                                streamUrlState.value = timeshiftUrl
                            } else if (mediaItem != null) {
                                // Otherwise the same item is reloaded at the resume position after
                                // the backoff.
                                player.setMediaItem(mediaItem, resumePosition)
                                player.prepare()
                            }
                            player.playWhenReady = true
                            // The warning appears from the second consecutive attempt onwards.
                            if (stallCounter.intValue >= 2) {
                                titleState.value = Localizer.localizedFrEn(
                                    "⚠️ Serveur VOD lent (${stallCounter.intValue}/4) — Essayez FHD/HD ou lecteur externe (OSD)",
                                    "⚠️ Slow VOD server (${stallCounter.intValue}/4) — Try FHD/HD or external player (OSD)"
                                )
                            }
                            Log.w(
                                "PlayerScreen",
                                "Palier 2 VOD : Reconnexion douce à ${resumePosition}ms (stall #${stallCounter.intValue}/4, backoff=${backoff}ms)"
                            )
                        }
                    } else {
                        // Décodeur bloqué : recréation complète du lecteur
                        player.stop()
                        // Applies to decoder stalls in both live and VOD mode: the media is
                        // cleared and nothing is prepared again here.
                        player.clearMediaItems()
                        delay(150L)
                        Log.w(
                            "PlayerScreen",
                            "Palier 2 : Hard Reset complet ExoPlayer + Surface (instance ${playerInstanceCounter.intValue + 1})"
                        )
                        // Raising the instance counter is the only recreation signal run gives;
                        // the player itself is not rebuilt by this code.
                        playerInstanceCounter.intValue = playerInstanceCounter.intValue + 1
                    }
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed recovery is only logged, and the loop keeps sampling on the next pass.
                Log.e("PlayerScreen", "Watchdog hard reset failed: ${e.message}")
            }
        }
    }
}
