/*
 * Handles D-pad key-down events for the programme at `progIdx` in the replay programme list and
 * returns whether the event was consumed. Left goes back to the channel column. Up from the first
 * programme goes to the button of the currently selected day filter. Right, and Down on the last
 * programme, are swallowed so focus stays in the list. Any other key, or a key-up, returns false.
 */
package com.zenvato.streamtv.ui.screens.replay

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import kotlin.enums.EnumEntries

internal class ReplayProgramKeyHandler(
    private val selectedChannelFocusRequester: FocusRequester,
    private val firstChannelFocusRequester: FocusRequester,
    private val progIdx: Int,
    private val filteredPrograms: List<ChannelEpgProgram>,
    private val dayFilters: EnumEntries<ReplayDayFilter>,
    private val dayFilterFocusRequesters: List<FocusRequester>,
    private val onBackToHeader: () -> Unit,
    private val selectedDayFilter: MutableState<ReplayDayFilter>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        var handled = false
        when (event.type) {
            KeyEventType.KeyDown -> {
                when (event.key) {
                    // Left targets the selected channel and falls back to the first channel if
                    // that request throws. The event is consumed whether or not either request
                    // succeeds.
                    Key.DirectionLeft -> {
                        try {
                            selectedChannelFocusRequester.requestFocus()
                        } catch (e: Exception) {
                            try {
                                firstChannelFocusRequester.requestFocus()
                            } catch (e2: Exception) {
                            }
                        }
                        handled = true
                    }

                    Key.DirectionRight -> handled = true
                    Key.DirectionDown -> {
                        // On an empty list, lastIndex is -1, so no programme index matches.
                        if (progIdx == filteredPrograms.lastIndex)
                            handled = true
                    }

                    Key.DirectionUp -> {
                        if (progIdx == 0) {
                            // Assumes the requesters follow dayFilters by position. indexOf gives
                            // -1 for a missing filter, and coerceIn clamps the result, so -1
                            // becomes 0, and with 3 requesters an index of 4 becomes 2.
                            val dayIdx =
                                dayFilters
                                    .indexOf(selectedDayFilter.value)
                                    .coerceIn(0, dayFilterFocusRequesters.size - 1)
                            try {
                                dayFilterFocusRequesters[dayIdx].requestFocus()
                            } catch (e: Exception) {
                                // If the day filter button cannot take focus, the header callback
                                // is used instead.
                                onBackToHeader.invoke()
                            }
                            handled = true
                        }
                    }
                }
            }
        }
        return handled
    }
}
