package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * After 50 ms, focuses focusRequester; if that throws, it tries fallbackFocusRequester.
 */
suspend fun tryFinallyRunner(focusRequester: FocusRequester, fallbackFocusRequester: FocusRequester) {
    delay(50L)
    runCatching { focusRequester.requestFocus() }.onFailure {
        try { fallbackFocusRequester.requestFocus() } catch (e: Throwable) { /* silencieux */ }
    }
}
