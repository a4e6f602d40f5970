/*
 * Returns true for a key-down right or down press, so as a key handler it consumes both.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Filter that returns true for DPAD_RIGHT or DPAD_DOWN key-down events. */
internal object RightDownKeyFilter : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events and all other keys give false.
        return event.type == KeyEventType.KeyDown && (event.key == Key.DirectionRight || event.key == Key.DirectionDown)
    }
}
