package com.zenvato.streamtv.ui.screens.live

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Key handler that redirects DPAD_LEFT and swallows DPAD_DOWN.
 * - DPAD_LEFT: requests focus on the entry requester (or the default one)
 * - DPAD_DOWN: consumed
 */
internal class LeftDownKeyNavigation(
    private val entryFocusRequester: FocusRequester?,
    private val defaultEntryRequester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types are never consumed here.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionLeft -> {
                // Falls back to the default requester when no entry requester is given; any
                // exception from the request is swallowed.
                try {
                    (entryFocusRequester ?: defaultEntryRequester).requestFocus()
                } catch (_: Exception) { }
                true
            }
            // Down is consumed with no action, so focus cannot leave downward.
            Key.DirectionDown -> true
            else -> false
        }
    }
}
