package app.series

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// After a short delay, tries the first requester and falls back to the second one if that fails.
class DelayedActionCoroutine(
    val actionCallback: FocusRequester,
    val defaultFocus: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(50L)
        // Any exception from b counts as failure. A failure of the fallback is swallowed too, so
        // nothing propagates.
        val focused = runCatching {
            actionCallback.requestFocus()
            true
        }.getOrDefault(false)
        if (!focused) {
            runCatching {
                defaultFocus.requestFocus()
            }
        }
    }
}
