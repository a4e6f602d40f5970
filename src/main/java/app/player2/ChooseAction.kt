/*
 * Waits 50 ms, then moves focus to one of two requesters, ignoring any Exception the request
 * throws.
 */
package app.player2

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class ChooseAction(
    private val onTrue: FocusRequester,
    private val onFalse: FocusRequester,
    private val flag: MutableState<Boolean>,
) {
    suspend fun run() {
        delay(50)
        // The flag is read after the wait, so its latest value decides.
        val selected = flag.value
        try {
            if (selected) onTrue.requestFocus() else onFalse.requestFocus()
        } catch (e: Exception) {
        }
    }
}
