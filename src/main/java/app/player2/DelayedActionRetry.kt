package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class DelayedActionRetry(private val focusRequester: FocusRequester) {
    suspend fun run() {
        // A cancelled wait never requests focus; Exceptions thrown by the request are ignored.
        delay(60)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
}
