package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedShutdownTask(
    private val player: FocusRequester,
    private val resource: C0.d1_2?
) {
    suspend fun run() {
        delay(150)
        // If requestFocus throws, resource?.b() is skipped. Every exception is swallowed.
        try {
            player.requestFocus()
            resource?.b()
        } catch (e: Exception) {}
    }
}
