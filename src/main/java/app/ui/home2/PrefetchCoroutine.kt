package app.ui.home2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

// Scrolls the list back to its first item, then requests focus; a failure of either step is ignored.
suspend fun scrollToStartAndFocus(listState: LazyListState, focusRequester: FocusRequester) {
    // Each step has its own try, so focus is still requested when the scroll fails.
    try {
        listState.scrollToItem(0, 0)
    } catch (e: Exception) {
    }
    try {
        focusRequester.requestFocus()
    } catch (e: Exception) {
    }
}
