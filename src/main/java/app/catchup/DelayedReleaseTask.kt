package app.catchup

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits 350 ms, sets the flag and requests focus, ignoring any failure of the request. */
internal suspend fun CoroutineScope.delayedRelease(
    flag: MutableState<Boolean>,
    onDone: FocusRequester,
) {
    delay(350)
    // Set before onDone runs, so it stays set if onDone throws.
    flag.value = true
    runCatching { onDone.requestFocus() }
}
