package app.player2

import androidx.compose.ui.focus.FocusRequester as o_2
import kotlinx.coroutines.delay

private class DelayedActionSecond(private val action: o_2) {
    suspend fun run() {
        // If cancelled within the 60 ms, b does not run; its Exceptions are discarded.
        delay(60)
        try {
            action.requestFocus()
        } catch (e: Exception) {
        }
    }
}
