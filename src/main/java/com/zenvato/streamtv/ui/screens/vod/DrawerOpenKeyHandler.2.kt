package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Pressing left on the first column opens the category drawer
// Checks whether the event is a left directional key down
class DrawerOpenKeyHandler(
    private val colIndex: Int,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only the key-down phase counts, so the matching key-up does not fire a second open.
        if (colIndex == 0 && !isCategoryDrawerOpen.value
            && event.type == KeyEventType.KeyDown
            && event.key == Key.DirectionLeft
        ) {
            isCategoryDrawerOpen.value = true
            // Returning true consumes the event, so default focus handling does not also move
            // left.
            return true
        }
        // Other keys, other columns, or an already open drawer pass through unconsumed.
        return false
    }
}
