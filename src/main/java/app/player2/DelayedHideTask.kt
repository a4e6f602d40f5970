package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Demande le focus après 60 ms, en ignorant les exceptions */
class DelayedHideTask(
    val focusRequester: FocusRequester
) {
    suspend fun run() {
        // delay is cancellable; a cancelled scope skips the focus request entirely.
        delay(60)
        try { focusRequester.requestFocus() } catch (e: Exception) {}
    }
}
