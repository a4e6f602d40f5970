package app.player2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * On the normal path it consumes any pending launch request and focuses a button. On the
 * restricted path it focuses retry and marks a launch as pending.
 */
internal suspend fun DelayedPlaybackResumer(
    restrictedFlag: Boolean,
    retryButtonFocus: FocusRequester,
    cancelRestrictedFocus: FocusRequester,
    subscribeButtonFocus: FocusRequester,
    playLaunchPending: MutableState<Boolean>,
    playLaunchRestrictedFlag: MutableState<Boolean>
) {
    if (!restrictedFlag) {
        // Chemin normal : consomme la demande en attente et place le focus sur le bouton adapté
        val awaitPlaybackLaunch = playLaunchPending.value
        // Cleared before the focus calls, so a pending request is consumed even if focusing
        // throws.
        playLaunchPending.value = false
        if (awaitPlaybackLaunch) {
            if (playLaunchRestrictedFlag.value) {
                try {
                    cancelRestrictedFocus.requestFocus()
                } catch (_: Exception) {}
                return
            }
            try {
                subscribeButtonFocus.requestFocus()
            } catch (_: Exception) {}
        }
        return
    }
    // Chemin restreint : on attend que l'overlay soit composé (250 ms), puis on saisit le focus et on marque la demande en attente.
    delay(250)
    try {
        retryButtonFocus.requestFocus()
        // Set only when requestFocus did not throw.
        playLaunchPending.value = true
    } catch (_: Exception) {}
}
