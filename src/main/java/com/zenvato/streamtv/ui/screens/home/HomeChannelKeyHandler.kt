/*
 * Handles key events for a home channel card. When there are no earlier channel rows, a D-pad up
 * press scrolls the home list to its top and moves focus to the hero section, consuming the event.
 * Every other key, and the key-up half of the press, is passed on.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.foundation.lazy.list.TvLazyListState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class HomeChannelKeyHandler(
    private val hasPrevChannels: Boolean,
    private val coroutineScope: CoroutineScope,
    private val homeListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // D-pad up on the top channel row goes back to the hero section
        if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionUp && !hasPrevChannels) {
            coroutineScope.launch {
                // The scroll is suspended on until the animation ends, so focus is requested only
                // after the list has reached its first item.
                homeListState.animateScrollToItem(0)
                heroFocusRequester.requestFocus()
            }
            // Consuming the key-down keeps the default focus search from also moving focus upward.
            return true
        }
        return false
    }
}
