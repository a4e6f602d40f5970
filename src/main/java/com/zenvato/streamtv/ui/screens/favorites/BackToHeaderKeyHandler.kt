package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// Moves focus back to the header on D-pad up when there is no channel row above.
private class BackToHeaderKeyHandler(
    private val hasChannels: Boolean,
    private val onBackToHeader: () -> Unit
) : (KeyEvent) -> Boolean {
    /**
     * Consumes only key-down of D-pad up while there are no channels; every other event returns
     * false and falls through to default focus handling.
     */
    override fun invoke(event: KeyEvent): Boolean {
        return event.type == KeyEventType.KeyDown &&
            event.key == Key.DirectionUp &&
            !hasChannels &&
            run {
                // Runs only after every earlier condition held, so the callback and true always
                // come together.
                onBackToHeader()
                true
            }
    }
}
