package app.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedCallbackCoroutine(
    private val onTimeout: FocusRequester?,
    private val onFallback: FocusRequester
) {
    suspend operator fun invoke() {
        // After 50 ms, focus goes to onTimeout if present, else onFallback; errors are ignored.
        delay(50L)
        val target = onTimeout ?: onFallback
        runCatching { target.requestFocus() }
    }
}
