/*
 * Waits 60 ms, then requests focus, ignoring any exception the request throws.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun DelayedActionJob(focusRequester: FocusRequester) {
    delay(60)
    try {
        focusRequester.requestFocus()
    } catch (e: Exception) {
    }
}
