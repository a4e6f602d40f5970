/*
 * Builds a key handler that opens the category drawer on a left KeyDown while the drawer is closed
 * and returns true to consume the event. Otherwise it returns false, so the event goes on.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

@Suppress("FunctionName")
private fun openDrawerOnLeftKey(isCategoryDrawerOpen: MutableState<Boolean>): (KeyEvent) -> Boolean = { keyEvent ->
    if (!isCategoryDrawerOpen.value && keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionLeft) {
        isCategoryDrawerOpen.value = true
        true
    } else {
        false
    }
}
