package app.vod.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Requests focus after growing delays and stops at the first request that succeeds.
 * Without pre-warmup and without loading more, only [onPreWarmupComplete] runs.
 */
suspend fun CoroutineScope.focusWithRetry(
    isPreWarmup: Boolean,
    loadMoreLive: h0.o_2,
    shouldLoadMoreLive: Boolean,
    channelListState: A.H_2,
    loadLiveChannels: h0.o_2,
    onPreWarmupComplete: () -> Unit
) {
    // Both retry loops wait 20, 50, 100 and 200 ms, so the last try starts 370 ms after the loop
    // begins. If all four tries throw, the function returns quietly.
    if (isPreWarmup) {
        val delays = listOf(20L, 50L, 100L, 200L)
        for (d in delays) {
            delay(d)
            try {
                loadMoreLive.b()
                return
            } catch (e: Exception) {
                // retried after the next delay
            }
        }
    } else {
        if (shouldLoadMoreLive) {
            try {
                channelListState.j(1, 0)
            } catch (e: Exception) {
                // focus is still attempted below
            }
            val delays = listOf(20L, 50L, 100L, 200L)
            for (d in delays) {
                delay(d)
                try {
                    loadLiveChannels.b()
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
