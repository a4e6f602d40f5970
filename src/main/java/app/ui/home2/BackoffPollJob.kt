/*
 * Runs a one-shot suspend routine: a guarded host.f(1) call, then up to five attempts at
 * primaryAction.b(), each one falling back to fallbackAction.b() when the primary call throws.
 */
package app.ui.home2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private class BackoffPoll(
    private val host: LazyListState,
    private val primaryAction: FocusRequester,
    private val fallbackAction: FocusRequester
) {
    suspend fun run() {
        runCatching { host.f(1) }

        // Retry focus with growing delays; stop at the first request that goes through.
        var ok = false
        // The waits add up to at most 425 ms over five rounds, and the first round runs with no
        // wait.
        val backoff = listOf(0L, 25L, 60L, 120L, 220L)
        for (ms in backoff) {
            if (ok) break
            if (ms > 0L) delay(ms)
            try {
                primaryAction.b()
                ok = true
            } catch (e: Exception) {
                try {
                    fallbackAction.b()
                    ok = true
                } catch (e: Exception) {}
            }
        }
    }
}
