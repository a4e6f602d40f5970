package com.zenvato.streamtv.ui.screens.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Named key-event handler for the seek-bar focus wrapper.
 *
 * Swallows center/enter presses arriving within 350 ms of the OSD opening, and moves
 * focus down to the seek bar when the media has a known duration.
 */

class SeekBarFocusKeyHandler(
    private val seekBarFocusRequester: FocusRequester,
    private val osdOpenedAt: MutableLongState,
    private val durationMs: MutableLongState,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        val isCenterKey =
            event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter
        // This check ignores event type, so both the down and up halves of the center press that
        // opened the OSD are swallowed within 350 ms.
        return if (
            isCenterKey &&
            System.currentTimeMillis() - readOsdOpenedAt(osdOpenedAt) < 350
        ) {
            true
        } else {
            if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                val d = readDurationMs(durationMs)
                // A duration of zero or less means the seek bar cannot seek, so Down is left
                // unconsumed for default focus traversal.
                if (d > 0) {
                    try {
                        seekBarFocusRequester.requestFocus()
                        true
                    } catch (e: Exception) {
                        // If the requester is not attached, the event is returned unconsumed so
                        // normal navigation still happens.
                        false
                    }
                } else {
                    false
                }
            } else {
                false
            }
        }
    }
}
