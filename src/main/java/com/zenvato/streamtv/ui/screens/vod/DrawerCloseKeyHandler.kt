/*
 * Handles keys while the category drawer is open: Right, Back or Escape close it and hand focus
 * back to the origin card, Left is swallowed, and anything else passes on.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DrawerCloseKeyHandler(
    private val restoreFocusToOriginCard: () -> Unit,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down acts, so the key-up of a handled press returns false and is left to other
        // handlers.
        if (event.type != KeyEventType.KeyDown) return false
        if (event.key == Key.DirectionRight || event.key == Key.Back || event.key == Key.Escape) {
            isCategoryDrawerOpen.value = false
            restoreFocusToOriginCard()
            return true
        }
        // Swallow left presses so focus cannot leave the drawer on that side
        if (event.key == Key.DirectionLeft) return true
        return false
    }
}
