/*
 * After a 350 ms delay, marks the state visible and requests focus, ignoring any exception thrown.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun DelayedDismiss(
    visible: MutableState<Boolean>,
    onDismiss: FocusRequester
) {
    delay(350L)
    visible.value = true
    try { onDismiss.requestFocus() } catch (_: Exception) {}
}
