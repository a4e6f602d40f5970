/*
 * Waits 60 ms in the caller's coroutine, then asks one focus requester for focus; the class is
 * visible only within its file.
 */
package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class RequestFocusAfter60Ms(private val focusRequester: FocusRequester) {
    suspend fun run() {
        // Cancellation during the 60 ms wait skips the focus request entirely; its Exceptions are dropped.
        delay(60)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
}
