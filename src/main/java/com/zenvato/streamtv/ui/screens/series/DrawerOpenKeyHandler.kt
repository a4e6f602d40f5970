/*
 * Key handler object that opens the category drawer from the leftmost column and reports whether
 * it used the event.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DrawerOpenKeyHandler(
    private val colIndex: Int,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    /**
     * Returns true only when it opens the drawer, so key-up events, other keys, other columns and
     * presses while the drawer is already open all pass on.
     */
    override operator fun invoke(event: KeyEvent): Boolean {
        // Left press on the first column opens the category drawer
        if (colIndex == 0 &&
            !isCategoryDrawerOpen.value &&
            event.type == KeyEventType.KeyDown &&
            event.key == Key.DirectionLeft
        ) {
            isCategoryDrawerOpen.value = true
            return true
        }
        return false
    }
}
