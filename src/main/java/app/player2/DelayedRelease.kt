package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedRelease(private val focusRequester: FocusRequester) {
    suspend fun release() {
        // Waits 60 ms before requesting focus; cancelling during the wait skips the call.
        delay(60)
        try { focusRequester.requestFocus() } catch (e: Exception) { }
    }
}
