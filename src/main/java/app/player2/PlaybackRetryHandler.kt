/*
 * Retries a failed ExoPlayer stream up to three times, showing progress in statusState and
 * stopping as soon as messageState holds a message. Each attempt backs off, re-seeks or jumps to
 * the default position, re-prepares, waits 2 s, and then checks whether the player recovered. If
 * every attempt fails, radio streams get a localized status line, while other streams get a
 * localized message in messageState, chosen by isCodecError and embedding mediaDetail, with
 * uiState set to true. done is reset to false on every exit, including cancellation.
 */
package app.player2

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import app.i18n.LanguageSupport
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

class PlaybackRetryHandler(private val player: ExoPlayer, private val error: PlaybackException, private val isRadio: Boolean, private val isCodecError: Boolean, private val mediaDetail: String, private val done: Ref.BooleanRef, private val messageState: MutableState<String?>, private val statusState: MutableState<String?>, private val uiState: MutableState<Boolean>) {
    suspend fun run() {
        var success = false
        try {
            // Attempts 1, 2 and 3 wait 1.5 s, 3 s and 4.5 s, so the cap only matters if the count
            // grows.
            for (attempt in 1..3) {
                // The check runs before each attempt, so a message set while a retry is in
                // progress ends the loop at the next turn.
                if (messageState.value != null) break
                statusState.value = "🔄 Reconnexion au flux ($attempt/3)..."
                // Back off before each attempt, capped at 4.5 s
                delay(minOf(attempt * 1500L, 4500L))
                // Cancellation is rethrown so the coroutine can stop; any other failure here moves
                // on to the next attempt without the recovery check.
                try {
                    val resumePosition = player.currentPosition
                    // A positive duration means seekable media, so playback resumes where it
                    // stopped; live streams, or a behind-live-window error, restart at the default
                    // position.
                    if (player.duration > 0 && error.errorCode != PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                        if (resumePosition > 0) player.seekTo(resumePosition)
                    } else player.seekToDefaultPosition()
                    player.prepare(); player.setPlayWhenReady(true)
                    // Gives the player 2 s to leave STATE_IDLE before the recovery check below.
                    delay(2000)
                } catch (e: Exception) { if (e is CancellationException) throw e; continue }
                // Any state but STATE_IDLE with no player error counts as recovered, and a check
                // that throws counts as failure.
                val playing = try { player.playbackState != Player.STATE_IDLE && player.playerError == null } catch (e: Exception) { false }
                if (playing) { statusState.value = null; success = true; break }
            }
            // Reached after three failed attempts or after a break caused by a message; the
            // messageState check keeps an existing message from being replaced.
            if (!success && messageState.value == null) {
                if (isRadio) statusState.value = LanguageSupport.localize("📻 Flux radio temporairement indisponible", "📻 Radio stream temporarily unavailable", "📻 Emisora de radio temporalmente no disponible", "📻 Radiosender vorübergehend nicht verfügbar", "📻 Stazione radio temporaneamente non disponibile", "📻 البث الإذاعي غير متاح مؤقتًا")
                else {
                    // Clears the reconnect status so that only the message text remains, with
                    // codec failures pointing to external players and other failures to settings
                    // or the provider.
                    statusState.value = null; val detail = mediaDetail; val msg = if (isCodecError) LanguageSupport.localize(
                        "Format vidéo non supporté par le décodeur de cet appareil.\n\nDétail technique : $detail\n\nOuvrez ce programme dans un lecteur externe (VLC, Nova ou Just Player) pour le lire immédiatement.",
                        "Video format not supported by this device's decoder.\n\nTechnical detail: $detail\n\nOpen this item in an external player (VLC, Nova or Just Player) for immediate playback.",
                        "Formato de vídeo no compatible con este dispositivo.\n\nDetalle técnico: $detail\n\nÁbrelo con un reproductor externo (VLC, Nova o Just Player).",
                        "Videoformat wird von diesem Gerät nicht unterstützt.\n\nTechnisches Detail: $detail\n\nÖffnen Sie es in einem externen Player (VLC, Nova oder Just Player).",
                        "Formato video non supportato dal decoder di questo dispositivo.\n\nDettaglio tecnico: $detail\n\nAprilio in un lettore esterno (VLC, Nova o Just Player).",
                        "تنسيق الفيديو غير مدعوم على هذا الجهاز.\n\nالتفاصيل التقنية: $detail",
                    ) else LanguageSupport.localize(
                        "Flux indisponible côté fournisseur après 3 tentatives.\n\nDétail technique : $detail\n\nEssayez de changer de lecteur ou de DNS dans les réglages, ou vérifiez le flux auprès de votre fournisseur.",
                        "Stream unavailable from provider after 3 attempts.\n\nTechnical detail: $detail\n\nTry switching the video engine or DNS in settings, or check with your provider.",
                        "Flujo no disponible tras 3 intentos.\n\nDetalle técnico: $detail",
                        "Stream nach 3 Versuchen nicht verfügbar.\n\nTechnisches Detail: $detail",
                        "Flusso non disponibile dopo 3 tentativi.\n\nDettaglio tecnico: $detail",
                        "البث غير متاح بعد 3 محاولات.\n\nالتفاصيل التقنية: $detail",
                    )
                    messageState.value = msg; uiState.value = true
                }
            }
        } finally { done.element = false }
    }
}
