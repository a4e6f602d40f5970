/*
 * Scrolls the list back to its first item and ignores any exception the scroll throws.
 */
package app.series

import androidx.compose.foundation.lazy.LazyListState

private class DelayedRefresh(
    private val listState: LazyListState
) {
    suspend operator fun invoke() {
        try { listState.scrollToItem(0, 0) } catch (_: Exception) {}
    }
}
