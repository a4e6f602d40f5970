/*
 * Returns true only for a key-down right press, so as a key handler it consumes just that key.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Filter that returns true for DPAD_RIGHT key-down events. */
internal object RightKeyFilter : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Down and up presses, and a key-up right, give false.
        return event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight
    }
}
