package app.vod.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Scrolls to the top, then focuses the primary target or, failing that, the fallback
internal class FallbackTask(
    private val listState: LazyListState,
    private val primaryTask: FocusRequester,
    private val fallbackTask: FocusRequester
) {
    suspend fun run() {
        try {
            listState.scrollToItem(0, 0)
        } catch (e: Throwable) {
        }
        // Waits 35 ms after scrolling before asking for focus.
        delay(35)
        try {
            primaryTask.requestFocus()
        } catch (e: Throwable) {
            // Reached only when focusing primaryTask throws. A failure here is ignored.
            try {
                fallbackTask.requestFocus()
            } catch (e2: Throwable) {
            }
        }
    }
}
