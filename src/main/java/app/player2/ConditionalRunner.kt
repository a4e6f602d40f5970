/*
 * After 30 ms, requests focus on a target chosen by a boolean state, ignoring failures.
 */
package app.player2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class ConditionalRunner(
    private val condition: MutableState<Boolean>,
    private val primary: FocusRequester,
    private val secondary: FocusRequester,
    private val cleanup: FocusRequester,
    private val useFallback: Boolean,
) {
    suspend fun run() {
        // The state is read before the wait, so changes during it are ignored.
        if (condition.value) {
            delay(30)
            // useFallback tries primary first, then secondary only if that request fails.
            if (useFallback) {
                val ok = runCatching { primary.requestFocus() }
                if (ok.isFailure) runCatching { secondary.requestFocus() }
            } else {
                runCatching { secondary.requestFocus() }
            }
        } else {
            delay(30)
            runCatching { cleanup.requestFocus() }
        }
    }
}
