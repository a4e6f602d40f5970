/*
 * Moves focus to the requester 250 ms after being enabled and then marks the state visible; when
 * disabled, it hides the state at once.
 */
package app.player2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class BufferingStateWatcher(
    private val enabled: Boolean,
    private val focusRequester: FocusRequester,
    private val visibleState: MutableState<Boolean>,
) {
    suspend fun run() {
        if (!enabled) {
            visibleState.value = false
            return
        }
        // When already visible, nothing happens, so repeated runs neither wait nor request focus
        // again.
        if (visibleState.value) return
        delay(250)
        try {
            focusRequester.requestFocus()
            // Set only after requestFocus returns; if that call throws, the state stays false and
            // a later run tries again.
            visibleState.value = true
        } catch (e: Exception) {
        }
    }
}
