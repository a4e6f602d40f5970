/*
 * Waits 25 ms, then asks the FocusRequester at targetIndex for focus; an out-of-range index or a
 * failing request is swallowed by runCatching.
 */
package app.ui3

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private suspend fun CoroutineScope.delayedRequestFocus(rowFocusRefs: List<FocusRequester>, targetIndex: Int) {
    delay(25)
    runCatching {
        rowFocusRefs[targetIndex].requestFocus()
    }
}
