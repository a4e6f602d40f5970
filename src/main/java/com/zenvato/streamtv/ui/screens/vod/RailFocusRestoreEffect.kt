package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Rail focus-restore effect:
 *   - with a Watchlist rail, focus that rail;
 *   - otherwise, with a resume rail, scroll the main list to item 1 and focus the resume rail;
 *   - otherwise, scroll the main list to the top and focus the hero.
 *
 * Focus requests are retried after short delays until one succeeds.
 */
internal class RailFocusRestoreEffect(
    private val hasWatchlistRail: Boolean,
    private val watchlistRailFocusRequester: FocusRequester,
    private val hasResumeRail: Boolean,
    private val mainListState: TvLazyListState,
    private val resumeRailFocusRequester: FocusRequester,
    private val heroFocusRequester: FocusRequester,
) : (suspend (CoroutineScope) -> Unit) {
    /**
     * Watchlist rail takes priority over the resume rail, and the hero is the fallback when
     * neither exists.
     */
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        if (!hasWatchlistRail) {
            if (hasResumeRail) {
                // Pas de Ma Liste → ramener sur l'item 1 (rail Reprises), puis on retente le focus.
                try { mainListState.scrollToItem(1, 0) } catch (_: Exception) {}
                // Waits 20, 50, 100 then 200 ms (370 ms total) before each try; the first
                // requestFocus that does not throw ends the effect.
                for (d in listOf(20L, 50L, 100L, 200L)) {
                    delay(d)
                    try { resumeRailFocusRequester.requestFocus(); return } catch (_: Exception) {}
                }
                // Once the four tries have run, returns without falling back to the hero.
                return
            }
            // Pas de rail du tout → hero en top.
            try { mainListState.scrollToItem(0, 0) } catch (_: Exception) {}
            // Slightly longer waits for the hero, 20, 60, 120 and 250 ms (450 ms total).
            for (delayMs in listOf(20L, 60L, 120L, 250L)) {
                delay(delayMs)
                try { heroFocusRequester.requestFocus(); return } catch (_: Exception) {}
            }
            return
        }
        // Ma Liste présente : on focus simplement le rail Ma Liste, sans scroller la liste principale.
        for (delayMs in listOf(20L, 50L, 100L, 200L)) {
            delay(delayMs)
            try { watchlistRailFocusRequester.requestFocus(); return } catch (_: Exception) {}
        }
    }
}
