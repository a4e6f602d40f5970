package com.zenvato.streamtv.ui.screens.home

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class HeroUpKeyHandler(
    private val hasPrevRails: Boolean,
    private val heroFocusRequester: FocusRequester
) : Function1<KeyEvent, Boolean> {
    /**
     * Only a DirectionUp key-down is consumed, and only when no rail sits above; key-up and every
     * other key return false so other handlers still see them.
     */
    override fun invoke(event: KeyEvent): Boolean {
        // UP on this rail moves focus back to the hero when no rail sits above it.
        return if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp && !hasPrevRails) {
            // A failed focus request is swallowed, but the event is still reported as handled.
            try { heroFocusRequester.requestFocus() } catch (_: Exception) {}
            true
        } else false
    }
}
