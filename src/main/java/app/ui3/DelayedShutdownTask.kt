package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedShutdownTask(
    private val player: FocusRequester,
    private val resource: androidx.compose.ui.platform.SoftwareKeyboardController?
) {
    suspend fun run() {
        delay(150)
        // If requestFocus throws, resource?.show() is skipped. Every exception is swallowed.
        try {
            player.requestFocus()
            resource?.show()
        } catch (e: Exception) {}
    }
}
