package app.vod.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Waits 50 ms, then tries [target] once, ignoring any failure. */
suspend fun delayedDismiss(target: FocusRequester) {
    delay(50L)
    try {
        // Catching Throwable means errors are swallowed as well as exceptions.
        target.requestFocus()
    } catch (expected: Throwable) {
    }
}
