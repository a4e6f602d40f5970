package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun delayedReleaseTask(releaser: FocusRequester) {
    delay(60L)
    // Errors thrown by releaser.requestFocus() are ignored after the 60 ms wait.
    try {
        releaser.requestFocus()
    } catch (e: Exception) {
    }
}
