/*
 * Waits 60 ms, then requests focus on action, ignoring any exception.
 */
package app.ui3

import kotlinx.coroutines.delay

class DelayedReloadTask(private val action: androidx.compose.ui.focus.FocusRequester) {
    suspend fun execute() {
        delay(60)
        try { action.requestFocus() } catch (e: Exception) {}
    }
}
