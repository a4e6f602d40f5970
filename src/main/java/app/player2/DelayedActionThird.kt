package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class DelayedActionThird(private val action: FocusRequester) {
    suspend fun run() {
        // The action runs only if the 60 ms wait completes; its Exceptions are swallowed.
        delay(60)
        try {
            action.requestFocus()
        } catch (e: Exception) {
        }
    }
}
