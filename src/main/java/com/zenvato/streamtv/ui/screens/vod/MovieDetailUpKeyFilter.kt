/*
 * Provides a key predicate that claims only the up-direction key press.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * As a Function1 the object can be passed directly where a (KeyEvent) -> Boolean handler is
 * expected.
 */
internal object MovieDetailUpKeyFilter : Function1<androidx.compose.ui.input.key.KeyEvent, Boolean> {
    /**
     * Returns true only for a key-down on DirectionUp; key-up events and all other keys pass
     * through unconsumed.
     */
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean = event.type == androidx.compose.ui.input.key.KeyEventType.KeyDown && event.key == androidx.compose.ui.input.key.Key.DirectionUp
}
