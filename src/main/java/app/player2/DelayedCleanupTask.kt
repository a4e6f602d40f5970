package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Demande le focus après 50 ms ; en cas d'échec, le demande sur le second FocusRequester */
class DelayedCleanupTask(
    val focusRequester: FocusRequester,
    val fallbackFocusRequester: FocusRequester
) {
    suspend fun run() {
        delay(50L)
        // The second requester is tried only when this call throws, never on any other outcome.
        val result = runCatching { focusRequester.requestFocus() }
        if (result.isFailure) {
            try { fallbackFocusRequester.requestFocus() } catch (e: Throwable) {}
        }
    }
}
