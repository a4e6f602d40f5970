/*
 * After a 100 ms pause, requests focus on the given requester and ignores any exception that call
 * throws.
 */
package app.recordings.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedDismissCoroutine(val focusRequester: FocusRequester) {
    suspend fun run() {
        delay(100L)
        runCatching { focusRequester.requestFocus() }
        return
    }
}
