/*
 * Waits a fixed 350 ms, sets the flag to true, then asks for focus and ignores any failure of that
 * request.
 */
package app.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class DelayedFlagSetter(
    private val flag: MutableState<Boolean>,
    private val onDone: FocusRequester
) {
    suspend operator fun invoke() {
        delay(350)
        flag.value = true
        runCatching { onDone.requestFocus() }
    }
}
