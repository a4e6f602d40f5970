/*
 * Handles key presses on one series card in a TV lazy list. On key-down Up it launches a coroutine
 * that moves focus to the first target present, in the order favorites rail, watchlist rail,
 * resume rail, then hero, and consumes the event. Left on the first card opens the category drawer
 * when it is closed. Other keys and all key-up events pass through unconsumed.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.foundation.lazy.list.TvLazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SeriesCardKeyHandler(
    private val scope: CoroutineScope,
    private val index: Int,
    private val hasFavoritesRail: Boolean,
    private val favoritesRailFocusRequester: FocusRequester,
    private val hasWatchlistRail: Boolean,
    private val watchlistRailFocusRequester: FocusRequester,
    private val hasResumeRail: Boolean,
    private val mainListState: TvLazyListState,
    private val resumeRailFocusRequester: FocusRequester,
    private val heroFocusRequester: FocusRequester,
    private val isCategoryDrawerOpenState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down is acted on, so the matching key-up returns false and is left to other
        // handlers.
        if (event.type != KeyEventType.KeyDown) return false
        return when {
            event.key == Key.DirectionUp -> {
                // Each target retries focus after increasing delays until a request succeeds.
                scope.launch {
                    // Favorites takes priority over every other target; after four failed requests
                    // (20+50+100+200 = 370 ms of waiting) the coroutine ends without trying the
                    // next target.
                    if (hasFavoritesRail) {
                        for (delayMs in listOf(20L, 50L, 100L, 200L)) {
                            delay(delayMs)
                            if (runCatching { favoritesRailFocusRequester.requestFocus() }.isSuccess) return@launch
                        }
                        return@launch
                    }

                    if (hasWatchlistRail) {
                        for (delayMs in listOf(20L, 50L, 100L, 200L)) {
                            delay(delayMs)
                            if (runCatching { watchlistRailFocusRequester.requestFocus() }.isSuccess) return@launch
                        }
                        return@launch
                    }

                    // The main list is scrolled to position 1 before the resume rail is focused; a
                    // failed scroll is swallowed and the focus attempts still run.
                    if (hasResumeRail) {
                        runCatching { mainListState.scrollToItem(index = 1, scrollOffset = 0) }
                        for (delayMs in listOf(20L, 50L, 100L, 200L)) {
                            delay(delayMs)
                            if (runCatching { resumeRailFocusRequester.requestFocus() }.isSuccess) return@launch
                        }
                        return@launch
                    }

                    // With no rails present, the list scrolls to the top and the hero gets four
                    // tries with longer waits, 20+60+120+250 = 450 ms in total.
                    runCatching { mainListState.scrollToItem(index = 0, scrollOffset = 0) }
                    for (delayMs in listOf(20L, 60L, 120L, 250L)) {
                        delay(delayMs)
                        if (runCatching { heroFocusRequester.requestFocus() }.isSuccess) return@launch
                    }
                }
                // Up is reported as handled at once, before the launched focus attempts finish, so
                // the event goes no further.
                true
            }
            // Left opens the drawer only from the first card while the drawer is closed; in any
            // other case Left reaches the else branch and is not consumed.
            index == 0 && !isCategoryDrawerOpenState.value && event.key == Key.DirectionLeft -> {
                isCategoryDrawerOpenState.value = true
                true
            }
            else -> false
        }
    }
}
