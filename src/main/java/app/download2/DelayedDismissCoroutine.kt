/*
 * Waits 350 ms, sets the visible state to true, then requests focus; any exception from the focus
 * request is swallowed.
 */
package app.download2

import kotlinx.coroutines.delay

suspend fun delayedDismissCoroutine(
    visibleState: androidx.compose.runtime.MutableState<Boolean>,
    focusRequester: androidx.compose.ui.focus.FocusRequester
) {
    delay(350L)
    visibleState.value = true
    runCatching { focusRequester.requestFocus() }
}
