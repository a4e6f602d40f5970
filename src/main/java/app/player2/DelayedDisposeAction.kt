package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Waits 60 ms, then asks focusRequester for focus, ignoring any exception thrown.
 */
suspend fun delayedDisposeAction(focusRequester: FocusRequester) {
    delay(60L)
    try { focusRequester.requestFocus() } catch (e: Exception) { /* silencieux */ }
}
