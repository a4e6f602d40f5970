/*
 * Waits 350 ms, sets visibleState to true, then requests focus and ignores any exception that call
 * throws.
 */
package app.series

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

suspend fun showAfterDelay(visibleState: MutableState<Boolean>, onDelayElapsed: FocusRequester) {
    delay(350L)
    visibleState.value = true
    runCatching { onDelayElapsed.requestFocus() }
}
