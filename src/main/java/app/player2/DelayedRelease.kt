package app.player2

import app.focus.o_2
import kotlinx.coroutines.delay

class DelayedRelease(private val handle: o_2) {
    suspend fun release() {
        // Waits 60 ms before calling b(); cancelling during the wait skips the call.
        delay(60)
        try { handle.b() } catch (e: Exception) { }
    }
}
