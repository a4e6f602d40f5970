/*
 * Waits 60 ms in the caller's coroutine, then focuses the first entry of an untyped list, which
 * must be a FocusRequester.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun focusFirstAfterDelay(callbacks: List<*>) {
    // Only the first element gets focus. A cast failure is swallowed as well.
    delay(60L)
    try {
        (callbacks.first() as FocusRequester).requestFocus()
    } catch (e: Exception) {
        // Focus request failures, including an empty list, are ignored.
    }
}
