/*
 * A suspend lambda object that a coroutine launch can run to move Compose focus to one requester
 * after a short pause.
 */
package app.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RequestFocusAfter50Ms(
    private val focusRequester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50L)
        // Focus is requested 50 ms later, and any exception it throws is swallowed.
        runCatching { focusRequester.requestFocus() }
    }
}
