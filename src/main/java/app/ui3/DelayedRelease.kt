/*
 * Waits 120 ms inside a coroutine and then asks the held focus requester for focus, swallowing any
 * exception that request throws.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedRelease(
    private val resource: FocusRequester
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        delay(120L)
        try {
            resource.requestFocus()
        } catch (e: Exception) {
            // a failed focus request is ignored
        }
    }
}
