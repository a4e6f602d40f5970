/*
 * Escalates the decoder choice one step each time it runs, by writing shared Compose state that
 * the caller observes. After waiting 3.5 s, a step is taken only if the player is playing, ready
 * or ended, with no recovery flagged and no error. The first step sets a decoder override and the
 * second turns on the software decoder. The third stores the codec in CodecFallbackMemory and
 * publishes a resume position with the recovered flag. Each step returns after its write, so
 * reaching the next step needs another run.
 */
package app.player2

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import app.playlist.DecoderType
import player.CodecFallbackMemory
import kotlinx.coroutines.delay

class BlackScreenRecoveryTask(
    private val enabled: Boolean,
    private val player: ExoPlayer,
    private val decoderMode: DecoderType,
    private val context: Context,
    private val startTimeMs: Long,
    private val recovering: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>,
    private val decoderOverride: MutableState<DecoderType?>,
    private val statusMessage: MutableState<String?>,
    private val softwareDecoderActive: MutableState<Boolean>,
    private val tracks: MutableState<Tracks?>,
    private val videoMime: MutableState<String?>,
    private val videoCodecs: MutableState<String?>,
    private val lastMime: MutableState<String?>,
    private val lastCodecs: MutableState<String?>,
    private val resumePosition: MutableLongState,
    private val recovered: MutableState<Boolean>,
) {
    suspend fun run() {
        if (!enabled) return
        // Cleared before the wait so a flag left over from an earlier run cannot block this one; a
        // true value written during the 3.5 s delay still cancels this run.
        recovering.value = false
        delay(3500)
        // STATE_ENDED counts as well, so content that finished during the wait still moves the
        // ladder on.
        if (enabled && (player.isPlaying || player.playbackState == Player.STATE_READY || player.playbackState == Player.STATE_ENDED)) {
            if (!recovering.value && errorMessage.value == null) {

                // Step 1 applies only in EXOPLAYER_4K mode and only while no override has been
                // set; it switches the override to KS_VLC_4K.
                if (decoderMode == DecoderType.EXOPLAYER_4K && decoderOverride.value == null) {
                    Log.w("PlayerScreen", "Écran noir VOD (Palier 1 HW) -> Bascule auto sur Décodeur FFmpeg")
                    statusMessage.value = "⚡ Optimisation affichage vidéo (Décodeur FFmpeg)..."
                    decoderOverride.value = DecoderType.KS_VLC_4K
                    return
                }

                // Step 2 is reached in every other mode, or once an override already exists.
                if (!softwareDecoderActive.value) {
                    Log.w("PlayerScreen", "Écran noir VOD (Palier 2 FFmpeg) -> Bascule auto sur Décodeur Logiciel Android")
                    statusMessage.value = "⚡ Optimisation affichage vidéo (Décodeur Logiciel Android)..."
                    softwareDecoderActive.value = true
                    return
                }

                Log.w("PlayerScreen", "Écran noir VOD (Palier 3 épuisé) -> Bascule auto sur LibVLC intégré + mémorisation codec")
                // Uses the player's current video format, or else the first track of the first
                // non-empty video group; when neither exists, null mime and codecs are passed on.
                val format = player.videoFormat ?: tracks.value?.groups?.firstOrNull {
                    it.type == C.TRACK_TYPE_VIDEO && it.length > 0
                }?.getTrackFormat(0)

                CodecFallbackMemory.remember(
                    context,
                    videoMime.value,
                    videoCodecs.value,
                    format?.sampleMimeType,
                    format?.codecs
                )

                // Mirrors the values just handed to CodecFallbackMemory so the caller can read
                // what was remembered.
                lastMime.value = videoMime.value
                lastCodecs.value = videoCodecs.value

                // Never resumes before startTimeMs: at 2,000 ms with startTimeMs 60,000, the
                // resume position becomes 60,000.
                val vlcPosition = player.currentPosition.coerceAtLeast(startTimeMs)
                resumePosition.longValue = vlcPosition
                recovered.value = true
            }
        }
    }
}
