/*
 * Waits 20 ms, then requests focus, ignoring any failure the request throws.
 */
package app.playback2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun delayedAction(focusRequester: FocusRequester) {
    delay(20L)
    runCatching {
        focusRequester.requestFocus()
    }
}
