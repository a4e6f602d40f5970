package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedRelease(private val handle: FocusRequester) {
    suspend fun release() {
        // Waits 60 ms before requesting focus; cancelling during the wait skips the call.
        delay(60)
        try { handle.requestFocus() } catch (e: Exception) { }
    }
}
