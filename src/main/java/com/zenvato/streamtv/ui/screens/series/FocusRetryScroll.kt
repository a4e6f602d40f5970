package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Scrolls the list to the top, then retries focusing the hero with growing delays.
internal class FocusRetryScroll(
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester
) {
    /**
     * Focus can fail while the hero is not yet laid out after the scroll. The delays add up to at
     * most 450 ms before it stops trying with no error.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            mainListState.scrollToItem(0, 0)
        } catch (_: Exception) { /* scroll failure is ignored */ }
        for (delayMs in listOf(20L, 60L, 120L, 250L)) {
            delay(delayMs)
            try {
                heroFocusRequester.requestFocus()
                // Stop on the first request that does not throw; later delays are skipped.
                break
            } catch (_: Exception) { /* retry after the next delay */ }
        }
    }
}
