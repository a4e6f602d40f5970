/*
 * Restores scroll position and focus once the grid is shown, marking loading for the duration. It
 * copies a pending id into the repository's last-focused value and scrolls back to the saved item
 * and offset. It then asks a chain of requesters for focus with growing delays, since requestFocus
 * throws while its requester is not yet attached. Loading and error states are reset at the end
 * whichever attempt worked.
 */
package app.vod.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester

class StreamRetryLoop(
    private val viewModel: PlaylistRepository,
    private val pagingController: LazyListState,
    private val refreshAction: FocusRequester,
    private val loadMoreAction: FocusRequester,
    private val prefetchAction: FocusRequester,
    private val isLoadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val pageIndex: MutableState<Int>,
    private val pageCount: MutableState<Int>
) {
    suspend fun run() {
        isLoadingState.value = true
        // errorState takes precedence. The chosen value is written to lastFocusedMovieId, and null
        // leaves it as it is.
        val currentError = errorState.value ?: viewModel.lastFocusedMovieId.value
        currentError?.let { viewModel.lastFocusedMovieId.value = it }

        val currentPageIndex = pageIndex.value
        val currentPageCount = pageCount.value
        // Skipped when both values are zero, the list's top; the scroll reads the state again
        // rather than these copies.
        if (currentPageIndex > 0 || currentPageCount > 0) {
            try {
                pagingController.scrollToItem(pageIndex.value, pageCount.value)
            } catch (e: Exception) {
                // Ignore error
            }
        }

        // Six attempts at refreshAction, waiting 1030 ms in all (20+50+100+180+280+400).
        val delays = listOf(20L, 50L, 100L, 180L, 280L, 400L)
        var success = false
        for (delayMs in delays) {
            delay(delayMs)
            try {
                refreshAction.requestFocus()
                success = true
                break
            } catch (e: Exception) {
                // Retry after the next delay
            }
        }

        // A single immediate try at loadMoreAction when refreshAction never took focus.
        if (!success) {
            try {
                loadMoreAction.requestFocus()
                success = true
            } catch (e: Exception) {
                // Ignore
            }
        }

        if (!success) {
            try {
                pagingController.scrollToItem(0, 0)
            } catch (e: Exception) {
                // Ignore
            }
            // After a scroll to the top, each of four delays tries prefetchAction then
            // loadMoreAction, stopping at the first that does not throw.
            val moreDelays = listOf(30L, 80L, 160L, 300L)
            for (delayMs in moreDelays) {
                delay(delayMs)
                try {
                    prefetchAction.requestFocus()
                    break
                } catch (e: Exception) {
                    // Ignore
                }
                try {
                    loadMoreAction.requestFocus()
                    break
                } catch (e: Exception) {
                    // Ignore
                }
            }
        }

        delay(150)
        isLoadingState.value = false
        errorState.value = null
    }
}
