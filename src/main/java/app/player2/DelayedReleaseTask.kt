package app.player2

import app.focus.o_2
import kotlinx.coroutines.delay

private suspend fun delayedReleaseTask(releaser: o_2) {
    delay(60L)
    // Errors thrown by releaser.b() are ignored after the 60 ms wait.
    try {
        releaser.b()
    } catch (e: Exception) {
    }
}
