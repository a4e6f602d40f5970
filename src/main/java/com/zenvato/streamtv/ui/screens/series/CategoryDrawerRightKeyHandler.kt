/*
 * Narrower drawer handler that reacts only to Right: on key-down it closes the drawer, restores
 * focus to the origin card and returns true to consume the key. Every other key, and every key-up,
 * returns false so other handlers still see it.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class CategoryDrawerRightKeyHandler(
    val restoreFocusToOriginCard: () -> Unit,
    val isCategoryDrawerOpenState: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return if (event.type != KeyEventType.KeyDown) {
            false
        } else {
            if (event.key == Key.DirectionRight) {
                isCategoryDrawerOpenState.value = false
                restoreFocusToOriginCard()
                true
            } else {
                false
            }
        }
    }
}
