package com.zenvato.streamtv.ui.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Key handler for the submit/send button.
 * Moves focus back to the text field on UP and triggers submission on OK/Enter KeyUp.
 */
class SubmitKeyHandler(
    private val textFieldFocusRequester: FocusRequester,
    private val triggerSend: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // UP is handled on KeyDown, matching the dismiss button so both buttons return to the text
        // field the same way.
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
            textFieldFocusRequester.requestFocus()
            return true
        }
        // Sending fires on KeyUp so one press gives one send; DirectionCenter covers the remote's
        // OK key.
        if (event.type == KeyEventType.KeyUp && (event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter)) {
            triggerSend()
            return true
        }
        return false
    }
}
