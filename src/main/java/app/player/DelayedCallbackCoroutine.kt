package app.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedCallbackCoroutine(
    private val focusRequester: FocusRequester?,
    private val fallbackFocusRequester: FocusRequester
) {
    suspend operator fun invoke() {
        // After 50 ms, focus goes to focusRequester if present, else fallbackFocusRequester; errors are ignored.
        delay(50L)
        val target = focusRequester ?: fallbackFocusRequester
        runCatching { target.requestFocus() }
    }
}
