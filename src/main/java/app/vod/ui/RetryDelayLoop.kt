/*
 * Scrolls the list to its top, then tries to focus one of four requesters with growing pauses.
 * With fast polling it always targets taskA and calls onComplete only if every attempt throws.
 * Otherwise the first set flag in short, medium, long order picks taskB, taskC or taskD, and
 * onComplete runs only when no flag is set.
 */
package app.vod.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class RetryDelayLoop(
    private val listState: LazyListState,
    private val fastPolling: Boolean,
    private val taskA: FocusRequester,
    private val onComplete: () -> Unit,
    private val useShortRetry: Boolean,
    private val taskB: FocusRequester,
    private val useMediumRetry: Boolean,
    private val taskC: FocusRequester,
    private val useLongRetry: Boolean,
    private val taskD: FocusRequester
) {
    suspend fun run() {
        // Scroll back to the top before requesting focus
        try {
            listState.scrollToItem(0, 0)
        } catch (e: Exception) {
        }

        if (!fastPolling) {
            if (useShortRetry) {
                retryEach(taskB)
            } else if (useMediumRetry) {
                retryEach(taskC)
            } else if (useLongRetry) {
                retryEach(taskD)
            } else {
                onComplete()
            }
        } else {
            val success = retryEach(taskA)
            if (!success) {
                onComplete()
            }
        }
    }

    /**
     * Waits 20, 50, 100, then 180 ms before each attempt and stops at the first request that does
     * not throw, so it returns false after 350 ms in total.
     */
    private suspend fun retryEach(task: FocusRequester): Boolean {
        val delays = listOf(20L, 50L, 100L, 180L)
        for (delayTime in delays) {
            delay(delayTime)
            try {
                task.requestFocus()
                return true
            } catch (e: Exception) {
            }
        }
        return false
    }
}
