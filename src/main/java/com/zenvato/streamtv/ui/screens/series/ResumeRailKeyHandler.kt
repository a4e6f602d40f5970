/*
 * Handles D-pad key events for a card in the resume rail and returns true when the event is
 * consumed. An Up key-down is always consumed: it launches a coroutine that scrolls the main list
 * to the rail's row (index 1), or to the hero (index 0) when there is no rail, then retries
 * requestFocus after growing delays. Left on the first column opens the category drawer by writing
 * the shared MutableState.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.foundation.lazy.list.TvLazyListState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ResumeRailKeyHandler(
    private val scope: CoroutineScope,
    private val colIdx: Int,
    private val hasResumeRail: Boolean,
    private val mainListState: TvLazyListState,
    private val resumeRailFocusRequester: FocusRequester,
    private val heroFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: androidx.compose.runtime.MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override operator fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            if (event.key == Key.DirectionUp) {
                scope.launch {
                    if (!hasResumeRail) {
                        // No rail — go to hero (index 0)
                        try { mainListState.scrollToItem(0, 0) } catch (_: Exception) {}
                        // Retries after 20, 60, 120 and 250 ms (450 ms at most) because
                        // requestFocus throws while its target is not yet composed after the
                        // scroll; the loop breaks on the first call that does not throw.
                        for (delay in listOf(20L, 60L, 120L, 250L)) {
                            kotlinx.coroutines.delay(delay)
                            try { heroFocusRequester.requestFocus(); break } catch (_: Exception) {}
                        }
                    } else {
                        // Rail present — go to resume rail (index 1)
                        try { mainListState.scrollToItem(1, 0) } catch (_: Exception) {}
                        // Same retry pattern with shorter delays, 20, 50, 100 and 200 ms, giving
                        // up silently after 370 ms.
                        for (delay in listOf(20L, 50L, 100L, 200L)) {
                            kotlinx.coroutines.delay(delay)
                            try { resumeRailFocusRequester.requestFocus(); break } catch (_: Exception) {}
                        }
                    }
                }
                // Consumed at once, even though scrolling and focusing finish later in the
                // coroutine.
                return true
            }
            // Only while the drawer is closed, so a Left key with the drawer already open falls
            // through to false.
            if (colIdx == 0 && !isCategoryDrawerOpen.value && event.key == Key.DirectionLeft) {
                isCategoryDrawerOpen.value = true; return true
            }
        }
        // Key-up events and all other keys are left for default handling.
        return false
    }
}
