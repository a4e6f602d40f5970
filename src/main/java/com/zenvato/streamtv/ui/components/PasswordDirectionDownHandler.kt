/*
 * Key handler that moves focus to the password field on a Down-arrow key-down. Key-up events and
 * other keys return false.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class PasswordDirectionDownHandler(
    private val passwordFocusRequester: FocusRequester,
) : (KeyEvent) -> Boolean {
    override operator fun invoke(event: KeyEvent): Boolean {
        return if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
            try {
                passwordFocusRequester.requestFocus()
                true
            } catch (_: Exception) {
                // If requestFocus throws, for example because the requester is not attached,
                // returning false lets the event propagate.
                false
            }
        } else {
            false
        }
    }
}
