/*
 * Handles D-pad keys on a card in the top movie row. Up moves focus to the first rail that exists,
 * in the order favorites, watchlist, resume, and otherwise to the hero at the list top. This work
 * runs in a coroutine, so the handler returns at once. Left on the first card opens the category
 * drawer when it is closed. The result tells the caller whether the event was consumed.
 */
package com.zenvato.streamtv.ui.screens.vod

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

internal class VodMovieTopRowKeyHandler(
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
    private val isCategoryDrawerOpen: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        var handled = false
        when {
            // Key-up events fall through unhandled, so only the press triggers movement.
            keyEvent.type != KeyEventType.KeyDown -> Unit
            keyEvent.key == Key.DirectionUp -> {
                // Focus targets may not be attached yet, so retry after increasing delays.
                scope.launch {
                    if (hasFavoritesRail) {
                        // Waits 20, 50, 100, then 200 ms before each try. The loop stops at the
                        // first requestFocus that does not throw and gives up silently after the
                        // fourth failure.
                        for (delayMs in listOf(20L, 50L, 100L, 200L)) {
                            delay(delayMs)
                            try {
                                favoritesRailFocusRequester.requestFocus()
                                break
                            } catch (e: Exception) {
                            }
                        }
                    } else if (hasWatchlistRail) {
                        for (delayMs in listOf(20L, 50L, 100L, 200L)) {
                            delay(delayMs)
                            try {
                                watchlistRailFocusRequester.requestFocus()
                                break
                            } catch (e: Exception) {
                            }
                        }
                    } else if (hasResumeRail) {
                        try {
                            // Scrolls the list to item 1 before focusing the resume rail. A failed
                            // scroll is ignored, and the focus retries still run.
                            mainListState.scrollToItem(1, 0)
                        } catch (e: Exception) {
                        }
                        for (delayMs in listOf(20L, 50L, 100L, 200L)) {
                            delay(delayMs)
                            try {
                                resumeRailFocusRequester.requestFocus()
                                break
                            } catch (e: Exception) {
                            }
                        }
                    } else {
                        try {
                            // With no rails, the list goes back to item 0. The hero retries wait
                            // longer, 20 to 250 ms, about 450 ms in total.
                            mainListState.scrollToItem(0, 0)
                        } catch (e: Exception) {
                        }
                        for (delayMs in listOf(20L, 60L, 120L, 250L)) {
                            delay(delayMs)
                            try {
                                heroFocusRequester.requestFocus()
                                break
                            } catch (e: Exception) {
                            }
                        }
                    }
                }
                // Up is reported as consumed right away, even though focus moves later.
                handled = true
            }
            // Only the first card opens the drawer. Left anywhere else, or with the drawer already
            // open, returns false, so the event passes on.
            index == 0 && !isCategoryDrawerOpen.value -> {
                if (keyEvent.key == Key.DirectionLeft) {
                    isCategoryDrawerOpen.value = true
                    handled = true
                }
            }
        }
        return handled
    }
}
