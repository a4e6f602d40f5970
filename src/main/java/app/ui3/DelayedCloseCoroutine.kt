/*
 * Waits 60 ms, then asks the given focus requester for focus and ignores any exception the request
 * throws.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun delayedClose(callback: FocusRequester) {
    delay(60L)
    try {
        callback.requestFocus()
    } catch (e: Exception) {
        // Focus request failures are ignored.
    }
}
