package app.ui3

import kotlinx.coroutines.delay

/** Waits briefly, then requests focus and shows the keyboard; failures are ignored. */
suspend fun delayedCleanupLambda(onCancel: androidx.compose.ui.focus.FocusRequester, cleanup: androidx.compose.ui.platform.SoftwareKeyboardController?) {
    delay(120L)
    // Cancellation during the delay still propagates; only failures inside this block are dropped.
    runCatching {
        onCancel.requestFocus()
        if (cleanup != null) {
            cleanup.show()
        }
    }
}
