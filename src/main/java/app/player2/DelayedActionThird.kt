package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class DelayedActionThird(private val focusRequester: FocusRequester) {
    suspend fun run() {
        // Focus is requested only if the 60 ms wait completes; its Exceptions are swallowed.
        delay(60)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
}
