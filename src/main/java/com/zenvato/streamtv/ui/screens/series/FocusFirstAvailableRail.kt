/*
 * Scrolls the main list so item index 1 is at the top, then moves focus to the first rail present,
 * in the order resume, watchlist, favorites, falling back to contentFocusRequester. Focus is tried
 * once at once and then five more times after delays totalling 650 ms; if all six tries fail, it
 * returns without error.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListState

import kotlinx.coroutines.delay

@Suppress("FunctionName")
private suspend fun focusFirstAvailableRail(
    hasResumeRail: Boolean,
    resumeRailFocusRequester: FocusRequester,
    hasWatchlistRail: Boolean,
    watchlistRailFocusRequester: FocusRequester,
    hasFavoritesRail: Boolean,
    favoritesRailFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    mainListState: TvLazyListState
) {
    // A scroll failure is ignored, so focus is still tried.
    suspend fun scrollToFirstRail() {
        try {
            mainListState.scrollToItem(1, 0)
        } catch (_: Exception) {
        }
    }
    // Example: with no resume rail but both watchlist and favorites rails present, the watchlist
    // rail is chosen.
    val requester = when {
        hasResumeRail -> resumeRailFocusRequester
        hasWatchlistRail -> watchlistRailFocusRequester
        hasFavoritesRail -> favoritesRailFocusRequester
        else -> contentFocusRequester
    }
    scrollToFirstRail()
    try {
        requester.requestFocus()
        return
    } catch (_: Exception) {
    }
    // Retry with growing delays until the target is attached
    listOf(20L, 50L, 100L, 180L, 300L).forEach { delayMs ->
        delay(delayMs)
        try {
            requester.requestFocus()
            return
        } catch (_: Exception) {
        }
    }
}
