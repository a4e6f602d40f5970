/*
 * Waits 60 ms, then requests focus on the given requester and ignores any exception thrown.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class DelayedInvoker(private val focusRequester: FocusRequester) {
    suspend fun run() {
        delay(60L)
        try { focusRequester.requestFocus() } catch (e: Throwable) {}
    }
}
