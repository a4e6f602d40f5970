/*
 * Handles D-pad key-down events for the channel at `index` in the replay channel column. Its
 * return value tells Compose whether the event was consumed. It moves focus up to the first day
 * filter or right into the programme list. It also blocks moves that would leave the column at its
 * edges. Focus requests are wrapped in try blocks so that a failure falls back to another target
 * instead of propagating.
 */
package com.zenvato.streamtv.ui.screens.replay

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem

internal class ReplayChannelKeyHandler(
    private val index: Int,
    private val dayFilterFocusRequesters: List<FocusRequester>,
    private val onBackToHeader: () -> Unit,
    private val filteredPrograms: List<ChannelEpgProgram>,
    private val firstProgFocusRequester: FocusRequester,
    private val replayChannels: State<List<MediaItem>>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        var handled = false
        when (event.type) {
            KeyEventType.KeyDown -> {
                when (event.key) {
                    Key.DirectionUp -> {
                        // Only the top channel leaves upward. If the first day filter cannot take
                        // focus, the header callback is used instead.
                        if (index == 0) {
                            try {
                                dayFilterFocusRequesters[0].requestFocus()
                            } catch (e: Exception) {
                                onBackToHeader.invoke()
                            }
                            handled = true
                        }
                    }

                    Key.DirectionDown -> {
                        // `replayChannels` is read through State, so the current list decides
                        // which row is last. Consuming Down there keeps focus inside the column.
                        if (index == replayChannels.value.lastIndex)
                            handled = true
                    }

                    Key.DirectionRight -> {
                        // With programmes present, Right goes to the first programme, falling back
                        // to the first day filter. With none, it goes straight to that filter, and
                        // failures are ignored.
                        if (filteredPrograms.isNotEmpty()) {
                            try {
                                firstProgFocusRequester.requestFocus()
                            } catch (e: Exception) {
                                try {
                                    dayFilterFocusRequesters[0].requestFocus()
                                } catch (e2: Exception) {
                                }
                            }
                        } else {
                            try {
                                dayFilterFocusRequesters[0].requestFocus()
                            } catch (e: Exception) {
                            }
                        }
                        handled = true
                    }

                    // Left is always consumed, so focus never moves out of the channel column
                    // sideways.
                    Key.DirectionLeft -> handled = true
                }
            }
        }
        // Key-up events and unmatched keys return false, which lets the event pass on to other
        // handlers.
        return handled
    }
}
