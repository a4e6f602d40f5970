/*
 * Previews key events on a favorite card. A D-pad Up key-down calls onBackToHeader and returns
 * true to consume the event. Key-up events and all other keys return false.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class KeyPreviewHandler(
    private val onBackToHeader: () -> Unit
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        return if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionUp) {
            onBackToHeader()
            true
        } else false
    }
}
