package app.player

import kotlinx.coroutines.delay

internal class DelayedCallback(
    private val focusRequester: androidx.compose.ui.focus.FocusRequester,
) {
    suspend fun run() {
        // Waits 60 ms first; any exception from requestFocus is discarded.
        delay(60)
        runCatching {
            focusRequester.requestFocus()
        }
    }
}
