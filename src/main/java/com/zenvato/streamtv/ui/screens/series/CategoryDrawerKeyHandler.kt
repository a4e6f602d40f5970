/*
 * Handles key presses while the category drawer is focused. On key-down, Back, Escape or Right
 * clears the shared open flag and returns focus to the card the drawer came from. Left is
 * swallowed, and all other keys pass on.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class CategoryDrawerKeyHandler(
    val restoreFocusToOriginCard: () -> Unit,
    val isCategoryDrawerOpenState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up always returns false, so only the press of a key acts or is consumed.
        return if (event.type != KeyEventType.KeyDown) {
            false
        } else {
            when (event.key) {
                Key.Back,
                Key.Escape,
                Key.DirectionRight -> {
                    isCategoryDrawerOpenState.value = false
                    restoreFocusToOriginCard()
                    true
                }
                // Left is consumed so focus cannot leave the drawer.
                Key.DirectionLeft -> true
                else -> false
            }
        }
    }
}
