/*
 * Handles D-pad key-down events for one column of the series screen. Up starts a FocusRetryScroll
 * in the given scope, which scrolls the main list to the top and focuses the hero. Left on column
 * 0 opens the category drawer if it is closed. The returned flag tells Compose whether the event
 * was consumed.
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
import kotlinx.coroutines.launch

// Up returns to the hero; Left on the first column opens the category drawer.
internal class ColumnKeyHandler(
    private val scope: CoroutineScope,
    private val colIdx: Int,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(ev: KeyEvent): Boolean {
        // Stays false for key-up events and for any key not handled below, so those events go on
        // to other handlers.
        var consumed = false
        if (ev.type == KeyEventType.KeyDown) {
            when (ev.key) {
                Key.DirectionUp -> {
                    // FocusRetryScroll suspends, so it runs in a launched coroutine and the
                    // handler returns before the scroll and focus finish.
                    scope.launch { FocusRetryScroll(mainListState, heroFocusRequester)(this) }
                    consumed = true
                }
                Key.DirectionLeft -> {
                    // Left is consumed only when it actually opens the drawer. For example, colIdx
                    // 2, or an already open drawer, returns false.
                    if (colIdx == 0 && !isCategoryDrawerOpen.value) {
                        isCategoryDrawerOpen.value = true
                        consumed = true
                    }
                }
                else -> {
                    // No other directions need interception here.
                }
            }
        }
        return consumed
    }
}
