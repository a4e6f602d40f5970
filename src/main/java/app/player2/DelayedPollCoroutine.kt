/*
 * Waits 60 ms, then requests focus, ignoring any exception the request throws.
 */
package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun DelayedPollCoroutine(focusRequester: FocusRequester) {
    delay(60L)
    try {
        focusRequester.requestFocus()
    } catch (_: Exception) {
    }
}
