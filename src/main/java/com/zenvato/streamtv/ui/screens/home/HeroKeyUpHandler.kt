/*
 * Key handler, usable as a key-event lambda, that on a press of D-pad Up jumps the home list back
 * to its first item and then asks for focus on the hero.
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

/**
 * Gère le DirectionUp : scroll en haut de la liste + focus sur le hero.
 */
internal class HeroKeyUpHandler(
    private val scope: CoroutineScope,
    private val homeListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
            // Only the KeyDown of Up is handled; the matching KeyUp and every other key go to the
            // false branch.
            if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionUp) {
                // The work runs in a coroutine because scrollToItem suspends; focus is requested
                // only after the scroll returns, and an exception from the scroll is dropped so
                // the focus request still runs.
                scope.launch {
                    // 1. Scroll vers le hero
                    try { homeListState.scrollToItem(index = 0, scrollOffset = 0) } catch(_: Exception) {}
                    // 2. Focus hero
                    try { heroFocusRequester.requestFocus() } catch(_: Exception) {}
                }
                return true
            }
            // Returning false lets other handlers receive the event.
            return false
    }
}
