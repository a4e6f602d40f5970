package app.vod.ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Requests focus after growing delays and stops at the first request that succeeds.
 * Without pre-warmup and without loading more, only [onPreWarmupComplete] runs.
 */
suspend fun CoroutineScope.focusWithRetry(
    isPreWarmup: Boolean,
    loadMoreLive: FocusRequester,
    shouldLoadMoreLive: Boolean,
    channelListState: LazyListState,
    loadLiveChannels: FocusRequester,
    onPreWarmupComplete: () -> Unit
) {
    // Both retry loops wait 20, 50, 100 and 200 ms, so the last try starts 370 ms after the loop
    // begins. If all four tries throw, the function returns quietly.
    if (isPreWarmup) {
        val delays = listOf(20L, 50L, 100L, 200L)
        for (d in delays) {
            delay(d)
            try {
                loadMoreLive.requestFocus()
                return
            } catch (e: Exception) {
                // retried after the next delay
            }
        }
    } else {
        if (shouldLoadMoreLive) {
            try {
                channelListState.scrollToItem(1, 0)
            } catch (e: Exception) {
                // focus is still attempted below
            }
            val delays = listOf(20L, 50L, 100L, 200L)
            for (d in delays) {
                delay(d)
                try {
                    loadLiveChannels.requestFocus()
                    return
                } catch (e: Exception) {
                    // retried after the next delay
                }
            }
        } else {
            // onPreWarmupComplete runs only on this path, never after a pre-warmup or a load-more.
            onPreWarmupComplete()
        }
    }
}
