/*
 * Waits 120 ms, then requests focus through the given requester; runCatching swallows any
 * exception from requestFocus.
 */
package app.download2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class LoadCategoriesContinuation(val focusRequester: FocusRequester) {
    suspend operator fun invoke(value: CoroutineScope) {
        delay(120L)
        runCatching { focusRequester.requestFocus() }
    }
}
