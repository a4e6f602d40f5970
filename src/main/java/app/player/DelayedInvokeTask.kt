/*
 * Waits 120 ms, then asks the focus requester for focus, ignoring any exception thrown.
 */
package app.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedInvokeTask(private val focusRequester: FocusRequester) {
    suspend fun run() {
        delay(120L)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
}
