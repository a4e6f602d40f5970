package app.player2

import androidx.compose.runtime.MutableState
import app.focus.o_2
import kotlinx.coroutines.delay

private class ConditionalRunner(
    private val condition: MutableState<Boolean>,
    private val primary: o_2,
    private val secondary: o_2,
    private val cleanup: o_2,
    private val useFallback: Boolean,
) {
    suspend fun run() {
        // condition is read before the 30 ms wait, so a later change does not switch branch.
        if (condition.value) {
            delay(30)
            // secondary runs only when primary fails; runCatching also catches cancellation.
            if (useFallback) {
                val ok = runCatching { primary.b() }
                if (ok.isFailure) runCatching { secondary.b() }
            } else {
                runCatching { secondary.b() }
            }
        } else {
            delay(30)
            runCatching { cleanup.b() }
        }
    }
}
