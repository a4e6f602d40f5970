/*
 * Waits 60 ms, then requests focus on action and discards any exception thrown.
 */
package app.ui3

import kotlinx.coroutines.delay

class DelayedRestartTask(private val action: androidx.compose.ui.focus.FocusRequester) {
    suspend fun execute() {
        delay(60)
        try { action.requestFocus() } catch (e: Exception) {}
    }
}
