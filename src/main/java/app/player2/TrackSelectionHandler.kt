/*
 * Serves as a callback taking a track group and an index, and applies that track as an override in
 * the player's selection parameters. trackType picks the branch: 0 selects audio, and any other
 * value selects subtitles. Both branches then clear isProcessing, show the status text, stamp
 * pendingTimer and launch a coroutine in scope with the focus requester, so invoke returns without
 * waiting for it.
 */
package app.player2

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Gestionnaire de sélection de piste audio/sous-titre (Audio OU Sous-titre selon type) */
class TrackSelectionHandler(
    private val player: ExoPlayer,
    private val scope: CoroutineScope,
    private val statusText: MutableState<String>,
    private val isProcessing: MutableState<Boolean>,
    private val isStatusShown: MutableState<Boolean>,
    private val pendingTimer: MutableLongState,
    private val focusRequester: FocusRequester,
    private val trackType: Int // 0 = piste audio, toute autre valeur = sous-titres
) : (Tracks.Group, Int) -> Unit {
    override fun invoke(group: Tracks.Group, intValue: Int) {
        when(trackType) {
            0 -> {
                // setOverrideForType replaces any existing override for the same track type, so
                // picking a new audio track drops the previous choice.
                player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                    .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, intValue))
                    .build()
                statusText.value = "🔊 Piste Audio modifiée"
                isProcessing.value = false
                isStatusShown.value = true
                // The stamp is wall-clock time in epoch milliseconds.
                pendingTimer.longValue = System.currentTimeMillis()
                scope.launch { 
                    delayedReleaseTask(focusRequester)
                }
            }
            else -> {
                // Text tracks are re-enabled before the override, so the chosen subtitle can play
                // even if subtitles were disabled earlier.
                player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                    .setTrackTypeDisabled(androidx.media3.common.C.TRACK_TYPE_TEXT, false)
                    .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, intValue))
                    .build()
                statusText.value = "💬 Sous-titres activés"
                isProcessing.value = false
                isStatusShown.value = true
                pendingTimer.longValue = System.currentTimeMillis()
                // Unlike the audio branch, this launched work goes through a DelayedRelease
                // instance.
                scope.launch { 
                    DelayedRelease(focusRequester).release()
                }
            }
        }
    }
}
