/*
 * Waits 120 ms, then hides the software keyboard and requests focus on player, skipping all of it
 * when enabled is false.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedCleanupTask(
    private val resource: androidx.compose.ui.platform.SoftwareKeyboardController?,
    private val player: FocusRequester,
    private val enabled: MutableState<Boolean>
) {
    suspend fun run() {
        // enabled is read once before the delay, so a change during the wait has no effect.
        if (!enabled.value) return
        delay(120)
        // If resource?.hide() throws, focus is never requested. Every exception is swallowed.
        try {
            resource?.hide()
            player.requestFocus()
        } catch (e: Exception) {}
    }
}
