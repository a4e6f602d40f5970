package com.zenvato.streamtv.ui.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Key handler for the dismiss (close/cancel) button.
 * Navigates back to the text field on UP and dismisses on OK/Enter KeyUp.
 */
class DismissKeyHandler(
    private val textFieldFocusRequester: FocusRequester,
    private val onDismiss: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // UP acts on KeyDown so focus returns to the text field as soon as the key is pressed.
        if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
            textFieldFocusRequester.requestFocus()
            return true
        }
        // Dismissal fires on KeyUp, so a press that began on another control and only ends here
        // still triggers it once.
        if (event.type == KeyEventType.KeyUp && (event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter)) {
            onDismiss()
            return true
        }
        return false
    }
}
