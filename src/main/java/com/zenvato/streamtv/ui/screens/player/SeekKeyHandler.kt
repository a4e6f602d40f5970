/*
 * Handles key-downs while the seek bar has focus. Left and Right seek by a step derived from the
 * current duration and key repeat count, Up sends focus back to play/pause, and Center or Enter
 * toggles playback. Key-up events and all other keys return false.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Named key-event handler for the focused seek bar (←/→/↑/center).
 */

class SeekKeyHandler(
    private val seekRelative: (Long) -> Unit,
    private val osdPlayPauseFocusRequester: FocusRequester,
    private val togglePlayPause: () -> Unit,
    private val durationMs: MutableLongState,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        var consumed = false
        if (keyEvent.type == KeyEventType.KeyDown) {
            when (keyEvent.key) {
                Key.DirectionLeft -> {
                    val duration = readDurationMs(durationMs)
                    // Android's repeatCount is 0 for the first press and rises while the key is
                    // held. How duration and repeat count map to a step is left to blockSeekStep.
                    val stepMs = blockSeekStep(
                        durationMs = duration,
                        repeatCount = keyEvent.nativeKeyEvent.repeatCount,
                    )
                    // Negating the step makes the same value seek backward.
                    seekRelative(-stepMs)
                    consumed = true
                }
                Key.DirectionRight -> {
                    val duration = readDurationMs(durationMs)
                    val stepMs = blockSeekStep(
                        durationMs = duration,
                        repeatCount = keyEvent.nativeKeyEvent.repeatCount,
                    )
                    seekRelative(stepMs)
                    consumed = true
                }
                Key.DirectionUp -> {
                    try {
                        osdPlayPauseFocusRequester.requestFocus()
                        // Consumed only if requestFocus returns normally; if it throws, the event
                        // propagates.
                        consumed = true
                    } catch (e: Exception) {
                    }
                }
                // NumPadEnter is not listed here, so it falls through unconsumed.
                Key.DirectionCenter, Key.Enter -> {
                    togglePlayPause()
                    consumed = true
                }
                else -> Unit
            }
        }
        return consumed
    }
}
