package app.ui.home2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

/**
 * Scrolls the row back to its first item, then requests focus; failures of either step are ignored.
 */
class RowRefreshAction(
    val listState: LazyListState,
    val focusRequester: FocusRequester,
) {
    /**
     * The scroll runs first. Each step has its own catch, so focus is still requested when the
     * scroll throws.
     */
    suspend operator fun CoroutineScope.invoke() {
        try {
            listState.scrollToItem(0, 0)
        } catch (e: Exception) {
        }
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
}
