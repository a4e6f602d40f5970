/*
 * After 50 ms, requests focus on primary, and on fallback only if that request fails; a fallback
 * failure is ignored.
 */
package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class RunWithFallback(private val primary: FocusRequester, private val fallback: FocusRequester) {
    suspend fun run() {
        delay(50)
        val result = runCatching { primary.requestFocus() }
        if (result.isFailure) {
            runCatching { fallback.requestFocus() }
        }
    }
}
