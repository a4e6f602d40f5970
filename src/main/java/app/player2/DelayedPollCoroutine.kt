package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun DelayedPollCoroutine(action: FocusRequester) {
    // Waits 60 ms before requesting focus. A failed request is ignored.
    delay(60L)
    try {
        action.requestFocus()
    } catch (_: Exception) {
    }
}
