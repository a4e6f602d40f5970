package app.catchup

import androidx.compose.runtime.MutableState as c0_2
import androidx.compose.ui.focus.FocusRequester as o_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Waits 350 ms, sets the flag and requests focus, ignoring any failure of the request. */
internal suspend fun CoroutineScope.delayedRelease(
    flag: c0_2<Boolean>,
    onDone: o_2,
) {
    delay(350)
    // Set before onDone runs, so it stays set if onDone throws.
    flag.value = true
    runCatching { onDone.requestFocus() }
}
