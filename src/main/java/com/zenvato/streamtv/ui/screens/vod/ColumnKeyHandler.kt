/*
 * Consumes key-down events for one content column: Up scrolls the main list to the top and then
 * moves focus to the hero, and Left on the first column opens the category drawer while it is
 * closed.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import kotlinx.coroutines.launch

class ColumnKeyHandler(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val colIdx: Int,
    private val mainListState: androidx.tv.foundation.lazy.list.TvLazyListState,
    private val heroFocusRequester: androidx.compose.ui.focus.FocusRequester,
    private val isCategoryDrawerOpen: androidx.compose.runtime.MutableState<Boolean>,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type == KeyEventType.KeyDown) {
            if (keyEvent.key == Key.DirectionUp) {
                scope.launch {
                    try { mainListState.scrollToItem(0, 0) } catch (_: Exception) {}
                    // Focus is retried after 20, 60, 120 and 250 ms, about 450 ms in all. A
                    // throwing requestFocus moves on to the next delay, and the loop stops at the
                    // first success.
                    for (delayMs in listOf(20L, 60L, 120L, 250L)) {
                        kotlinx.coroutines.delay(delayMs)
                        try { heroFocusRequester.requestFocus(); break } catch (_: Exception) {}
                    }
                }
                // True is returned at once, before the coroutine runs, so Up is consumed even if
                // focus never reaches the hero.
                return true
            }
            if (colIdx == 0 && !isCategoryDrawerOpen.value) {
                if (keyEvent.key == Key.DirectionLeft) {
                    isCategoryDrawerOpen.value = true
                    return true
                }
            }
        }
        // Key-up events and all other keys are left for other handlers.
        return false
    }
}
