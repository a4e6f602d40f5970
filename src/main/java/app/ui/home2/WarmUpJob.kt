package app.ui.home2

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester

private class Warm(
    private val host: LazyListState,
    private val action: FocusRequester
) {
    suspend fun run() {
        // Back to the start of the list, then request focus.
        try { host.scrollToItem(0, 0) } catch (e: Exception) {}
        // Each step catches its own exception, so focus is still requested when the scroll call
        // fails.
        try { action.requestFocus() } catch (e: Exception) {}
    }
}
