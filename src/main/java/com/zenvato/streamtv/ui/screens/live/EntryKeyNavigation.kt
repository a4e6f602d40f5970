/*
 * Handles key-down events on entry buttons. Left sends focus to entryFocusRequester, or to
 * defaultEntryRequester when that is null. Right is consumed, and up calls onBack. Returning true
 * stops the event there.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Key handler for the entry buttons.
 * - DPAD_UP: invokes [onBack]
 * - DPAD_LEFT: requests focus on the entry requester (or the default one)
 * - DPAD_RIGHT: consumed
 */
internal class EntryKeyNavigation(
    private val entryFocusRequester: FocusRequester?,
    private val defaultEntryRequester: FocusRequester,
    private val onBack: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events pass through, so each press acts only once.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionLeft -> {
                // requestFocus throws when the requester is not attached. The exception is
                // dropped, and the key still counts as handled.
                try {
                    (entryFocusRequester ?: defaultEntryRequester).requestFocus()
                } catch (_: Exception) { }
                true
            }
            Key.DirectionRight -> true
            Key.DirectionUp -> {
                onBack()
                true
            }
            else -> false
        }
    }
}
