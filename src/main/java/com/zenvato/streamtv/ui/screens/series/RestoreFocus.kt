package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListState
import kotlinx.coroutines.delay

/**
 * Force le focus sur l'élément le plus apte a être affiché en haut de la liste.
 */
suspend fun restoreFocus(
    hasWatchlistRail:        Boolean,
    watchlistRailFocusRequester:   FocusRequester,
    hasResumeRail:           Boolean,
    mainListState:           TvLazyListState,
    resumeRailFocusRequester:      FocusRequester,
    heroFocusRequester:      FocusRequester,
    ) {
    // Order of preference: watchlist rail, then resume rail, then hero; the first applicable
    // branch returns even if every retry failed.
    if (hasWatchlistRail) {
        // Réessaie après 20, 50, 100 puis 200 ms pour attendre la composition du LazyRow
        for (delayMs in listOf(20L, 50L, 100L, 200L)) {
            // Delays add up, so the tries happen at about 20, 70, 170 and 370 ms after the call.
            delay(delayMs)
            try { watchlistRailFocusRequester.requestFocus(); return } catch (_: Exception) {}
        }
        return
    }

    if (hasResumeRail) {
        // Assurer que le rail est dans le viewport avant de tenter le focus
        try { mainListState.scrollToItem(1, 0) } catch (_: Exception) {}
        for (delayMs in listOf(20L, 50L, 100L, 200L)) {
            delay(delayMs)
            try { resumeRailFocusRequester.requestFocus(); return } catch (_: Exception) {}
        }
        return
    }

    // Cas défaut : Hero
    try { mainListState.scrollToItem(0, 0) } catch (_: Exception) {}
    // Longer waits for the hero, about 630 ms in total; after the last failure nothing else is
    // tried.
    for (delayMs in listOf(20L, 60L, 120L, 250L)) {
        delay(delayMs)
        try { heroFocusRequester.requestFocus(); return } catch (_: Exception) {}
    }
}
