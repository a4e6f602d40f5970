/*
 * Lets the user leave the text field with the Down key: it hides the soft keyboard, drops the
 * current focus and moves focus to the send button, consuming that key press.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Key handler that dismisses the keyboard on DirectionDown and moves focus to
 * [sendButtonRequester], consuming the event.
 */
class SendFocusKeyHandler(
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val sendButtonRequester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
            // Hiding is skipped when no keyboard controller is available.
            keyboardController?.hide()
            focusManager.clearFocus()
            // An exception from requestFocus, such as when the button's requester is not attached
            // yet, is swallowed, so the Down press is still consumed.
            try {
                sendButtonRequester.requestFocus()
            } catch (e: Exception) {
                // ignore
            }
            return true
        }
        return false
    }
}
