/*
 * Suspend callback that waits 50 ms and then requests focus, silently discarding any exception the
 * request throws.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedFocusRequest(
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50L)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
}
