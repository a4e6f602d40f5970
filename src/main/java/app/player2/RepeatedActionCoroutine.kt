/*
 * Requests focus three times, 60 ms apart, after an initial 60 ms wait. A failed request is
 * ignored and the next one still runs.
 */
package app.player2

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun RepeatedActionCoroutine(focusRequester: FocusRequester) {
    val maxRepeats = 3
    var repeatIndex = 0
    if (repeatIndex < maxRepeats) {
        delay(60L)
        while (true) {
            try {
                focusRequester.requestFocus()
            } catch (_: Exception) {
            }
            if (++repeatIndex < maxRepeats) {
                delay(60L)
            } else {
                return
            }
        }
    }
}
