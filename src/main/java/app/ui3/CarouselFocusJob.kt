/*
 * Requests focus once for a horizontal carousel on a non-tablet, and only when nothing is playing,
 * items exist and loading is off.
 */
package app.ui3

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class CarouselFocusJob(
    val mode: String,
    val isTablet: Boolean,
    val isPlaying: Boolean,
    val items: List<Any?>,
    val isLoading: MutableState<Boolean>,
    val focusState: MutableIntState,
    val focusRequester: FocusRequester
) {
    suspend fun run() {
        if (mode != "CAROUSEL_HORIZONTAL" || isTablet || isPlaying || items.isEmpty()) {
            return
        }
        if (isLoading.value) {
            return
        }
        // After the 40 ms pause, loading and focusState are read again, and focus moves only if
        // loading is still off and focusState still holds 0.
        delay(40L)
        if (!isLoading.value && focusState.intValue == 0) {
            // A failed requestFocus, such as one on an unattached requester, is ignored.
            runCatching {
                focusRequester.requestFocus()
            }
        }
    }
}
