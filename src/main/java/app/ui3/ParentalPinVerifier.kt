/*
 * Checks or stores a parental PIN once the entry reaches four characters, calling onConfirmed on
 * success; shorter entries do nothing.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository

internal suspend fun ParentalPinVerifier(
    isSettingPin: Boolean,
    playlistRepository: PlaylistRepository,
    onConfirmed: () -> Unit,
    parentalPin: String?,
    pin: MutableState<String>,
    error: MutableState<String?>
) {
    if (pin.value.length == 4) {
        // Setting mode saves the trimmed entry and confirms without comparing; four spaces count
        // as blank.
        if (isSettingPin) {
            val value = pin.value
            val prefs = playlistRepository.prefs
            // A blank PIN clears the stored one
            if (value.isNotBlank()) {
                prefs?.edit()?.putString("parental_pin", value.trim().take(4))?.apply()
            } else {
                prefs?.edit()?.remove("parental_pin")?.apply()
            }
            onConfirmed()
        } else if ((parentalPin != null && pin.value == parentalPin) || (parentalPin == null && (!playlistRepository.hasParentalPin() || pin.value.trim() == (playlistRepository.prefs?.getString("parental_pin", "") ?: "")))) {
            // Accepted if it equals the passed PIN, or, with none passed, if no PIN is stored or
            // the trimmed entry matches the stored one.
            onConfirmed()
        } else {
            // A mismatch sets an error and empties the entry for a new attempt.
            error.value = "Code PIN incorrect"
            pin.value = ""
        }
    }
}
