/*
 * On key-down of Up, Down or Left, passes true to writeShowOsd with the shared showOsd state, then
 * asks the play/pause requester for focus. Right, other keys and all key-up events return false
 * and pass through.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Named key-event handler that shows the OSD and moves focus to play/pause
 * when the user presses up, down or left.
 */

class OsdNavigationKeyHandler(
    private val osdPlayPauseFocusRequester: FocusRequester,
    private val showOsd: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        var consumed = false
        if (keyEvent.type == KeyEventType.KeyDown) {
            when (keyEvent.key) {
                // Right is not listed, so it falls to the else branch and stays unconsumed.
                Key.DirectionUp, Key.DirectionDown, Key.DirectionLeft -> {
                    writeShowOsd(showOsd, true)
                    // Set before the focus request, so the event counts as consumed even if
                    // requestFocus throws.
                    consumed = true
                    // FocusRequester.requestFocus throws IllegalStateException when the requester
                    // is not attached to a focus target, so the catch keeps the key handler from
                    // crashing.
                    try {
                        osdPlayPauseFocusRequester.requestFocus()
                    } catch (e: Exception) {
                    }
                }
                else -> Unit
            }
        }
        return consumed
    }
}
