package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class DelayedActionSecond(private val focusRequester: FocusRequester) {
    suspend fun run() {
        // If cancelled within the 60 ms, focus is not requested; its Exceptions are discarded.
        delay(60)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
}
