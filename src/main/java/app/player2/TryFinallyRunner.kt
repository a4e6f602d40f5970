package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * After 50 ms, focuses block; if that throws, it tries onFinally.
 */
suspend fun tryFinallyRunner(block: FocusRequester, onFinally: FocusRequester) {
    delay(50L)
    runCatching { block.requestFocus() }.onFailure {
        try { onFinally.requestFocus() } catch (e: Throwable) { /* silencieux */ }
    }
}
