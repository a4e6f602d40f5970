package app.series

import androidx.compose.foundation.lazy.LazyListState

private class DelayedRefresh(
    private val repository: LazyListState
) {
    suspend operator fun invoke() {
        // Any reload exception is swallowed, so callers never see a failure.
        try { repository.scrollToItem(0, 0) } catch (_: Exception) {}
    }
}
