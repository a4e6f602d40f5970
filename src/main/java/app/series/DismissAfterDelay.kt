/*
 * When state is true, waits 60 ms and then requests focus on primaryAction, falling back to
 * fallbackAction.
 */
package app.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DismissAfterDelay(
    val primaryAction: FocusRequester,
    val fallbackAction: FocusRequester,
    val state: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!state.value) return
        delay(60)
        // requestFocus throws when its requester is not attached, so the fallback is tried next; a
        // second failure is dropped.
        try { primaryAction.requestFocus() } catch (e: Exception) {
            try { fallbackAction.requestFocus() } catch (e1: Exception) { }
        }
    }
}
