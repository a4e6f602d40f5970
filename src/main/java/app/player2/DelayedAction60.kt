package app.player2

import app.focus.o_2
import kotlinx.coroutines.delay

private class DelayedAction60(private val action: o_2) {
    suspend fun run() {
        // Cancellation during the 60 ms wait skips b entirely; Exceptions from b are dropped.
        delay(60)
        try {
            action.b()
        } catch (e: Exception) {
        }
    }
}
