/*
 * After a 60 ms pause, requests focus on the first sidebar entry and ignores any failure. Three
 * seconds later it clears the state, but only if the state still holds target.
 */
package app.series

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

internal suspend fun clearIfMatchesJob(firstSidebarReq: FocusRequester, target: String, mutableObject: MutableState<String?>) {
    delay(60)
    try {
        firstSidebarReq.requestFocus()
    } catch (e: Exception) {
    }
    delay(3000)
    // A different value written in the meantime is left in place.
    if (mutableObject.value == target) {
        mutableObject.value = null
    }
}
