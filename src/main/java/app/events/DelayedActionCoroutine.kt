package app.events

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Waits 100 ms, then calls the focus requester, ignoring any failure.
 */
suspend fun DelayedActionCoroutine(scope: CoroutineScope, action: FocusRequester)
{
    // If the coroutine is cancelled during this wait, b() is never called.
    kotlinx.coroutines.delay(100L)
    // Any exception thrown by b() is discarded.
    runCatching { action.requestFocus() }
}
