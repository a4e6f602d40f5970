/*
 * Matches only key-down presses of the D-pad up key, so the matching key-up event and every other
 * key return false.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private object DirectionUpKeyFilter : (KeyEvent) -> Boolean {
    override fun invoke(e: KeyEvent): Boolean =
        e.type == KeyEventType.KeyDown && e.key == Key.DirectionUp
}
