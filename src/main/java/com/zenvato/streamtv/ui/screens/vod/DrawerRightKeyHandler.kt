/*
 * A narrower drawer key handler: only a key-down of Right closes the drawer and restores focus to
 * the origin card, while Back, Escape and Left return false here, unlike the close handler.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DrawerRightKeyHandler(
    private val restoreFocusToOriginCard: () -> Unit,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight) {
            isCategoryDrawerOpen.value = false
            restoreFocusToOriginCard()
            return true
        }
        return false
    }
}
