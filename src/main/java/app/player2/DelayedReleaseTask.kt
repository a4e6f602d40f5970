package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun delayedReleaseTask(focusRequester: FocusRequester) {
    delay(60L)
    // Errors thrown by focusRequester.requestFocus() are ignored after the 60 ms wait.
    try {
        focusRequester.requestFocus()
    } catch (e: Exception) {
    }
}
