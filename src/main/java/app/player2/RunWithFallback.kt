package app.player2

import androidx.compose.ui.focus.FocusRequester as o_2
import kotlinx.coroutines.delay

private class RunWithFallback(private val primary: o_2, private val fallback: o_2) {
    suspend fun run() {
        delay(50)
        // fallback runs on any Throwable from primary, including Errors; its own failure is
        // dropped.
        val result = runCatching { primary.requestFocus() }
        if (result.isFailure) {
            runCatching { fallback.requestFocus() }
        }
    }
}
