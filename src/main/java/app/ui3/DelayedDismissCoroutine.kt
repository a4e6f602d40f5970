/*
 * Moves focus to a given target after a short delay, but only when auto-dismiss is enabled.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedDismissCoroutine(
    private val autoDismiss: Boolean,
    private val onDismiss: FocusRequester
) {
    suspend fun CoroutineScope.run() {
        if (!autoDismiss) return
        delay(60)
        // Any Throwable from requestFocus is discarded, so run still returns normally.
        try { onDismiss.requestFocus() } catch (_: Throwable) { /* Ignore errors */ }
    }
}
