/*
 * Tries up to four focus requests after pauses of 16, 50, 100 and 200 ms, stopping at the first
 * that does not throw.
 */
package app.playback2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun retryBackoffJob(focusRequester: FocusRequester) {
    for (i in listOf(16L, 50L, 100L, 200L)) {
        delay(i)
        try {
            focusRequester.requestFocus()
            return
        } catch (_: Exception) {
        }
    }
}
