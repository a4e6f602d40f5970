package app.player

import kotlinx.coroutines.delay

internal class DelayedCallback(
    private val callback: androidx.compose.ui.focus.FocusRequester,
) {
    suspend fun run() {
        // Waits 60 ms first; any exception from the callback is discarded.
        delay(60)
        runCatching {
            callback.requestFocus()
        }
    }
}
