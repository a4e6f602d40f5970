/*
 * Waits 100 ms in a coroutine, then requests focus on the held FocusRequester, discarding any
 * exception the request throws.
 */
package app.events

import androidx.compose.ui.focus.FocusRequester

internal class DelayedRefresh(
    private val refreshHandle: FocusRequester
) {
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        kotlinx.coroutines.delay(100L)
        runCatching {
            refreshHandle.requestFocus()
        }
    }
}
