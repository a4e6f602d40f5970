package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Three attempts, 60 ms apart; a failing attempt is ignored.
suspend fun retryLogSend(owner: FocusRequester) {
    // Each attempt waits first, so the first call runs after 60 ms.
    repeat(3) {
        delay(60)
        try {
            owner.requestFocus()
        } catch (e: Exception) {
        }
    }
}
