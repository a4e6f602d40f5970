/*
 * Stamps the shared last-interaction time on every key-down and, for Back or Escape, passes false
 * to writeShowOsd with the shared showOsd state. Only those two keys are consumed, so every other
 * key press still reaches later handlers.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Named key-event handler that marks OSD interaction and handles Back/Escape dismissal.
 */

class OsdKeyInteractionHandler(
    private val lastInteractionTime: MutableLongState,
    private val showOsd: MutableState<Boolean>,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        var consumed = false
        if (keyEvent.type == KeyEventType.KeyDown) {
            // Runs before the Back/Escape check, so dismissal presses also count as interaction;
            // key-up events never update the time.
            writeLastInteractionTime(lastInteractionTime, System.currentTimeMillis())
            if (keyEvent.key == Key.Back || keyEvent.key == Key.Escape) {
                writeShowOsd(showOsd, false)
                consumed = true
            }
        }
        // False means the event keeps propagating.
        return consumed
    }
}
