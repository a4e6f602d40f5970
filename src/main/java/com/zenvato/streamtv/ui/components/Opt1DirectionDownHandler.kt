/*
 * Key handler that, on a Down-arrow key-down, hides the soft keyboard through
 * hideKeyboardAndFocusActions and moves focus to the opt1 target. It returns whether the event was
 * consumed, so any other key, or a key-up, passes through.
 */
package com.zenvato.streamtv.ui.components

import android.view.View
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController

class Opt1DirectionDownHandler(
    private val opt1FocusRequester: FocusRequester,
    private val view: View,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
) : (KeyEvent) -> Boolean {
    override operator fun invoke(event: KeyEvent): Boolean {
        return if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
            // Runs before requestFocus, so the keyboard is dismissed even if the focus request
            // then throws.
            hideKeyboardAndFocusActions(
                view,
                keyboardController,
                focusManager,
                opt1FocusRequester
            )
            try {
                opt1FocusRequester.requestFocus()
                true
            } catch (_: Exception) {
                // A failed focus request returns false, leaving the event unconsumed for other
                // handlers.
                false
            }
        } else {
            false
        }
    }
}
