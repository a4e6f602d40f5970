/*
 * Waits 120 ms, then requests focus on the target and ignores any exception that request throws.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class DelayedTargetCall(
    private val target: FocusRequester
) {
    suspend fun execute() {
        delay(120L)
        try {
            this.target.requestFocus()
        } catch (_: Exception) {
        }
    }
}
