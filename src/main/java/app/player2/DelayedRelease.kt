package app.player2

import androidx.compose.ui.focus.FocusRequester as o_2
import kotlinx.coroutines.delay

class DelayedRelease(private val handle: o_2) {
    suspend fun release() {
        // Waits 60 ms before requesting focus; cancelling during the wait skips the call.
        delay(60)
        try { handle.requestFocus() } catch (e: Exception) { }
    }
}
