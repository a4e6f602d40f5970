package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

// D-pad up goes back to the header only when neither channels nor movies are shown.
internal class BackToHeaderKeyHandler(
    private val hasChannels: Boolean,
    private val hasMovies: Boolean,
    private val onBackToHeader: () -> Unit,
) : (KeyEvent) -> Boolean {
    /**
     * The && chain short-circuits, so onBackToHeader runs only after every condition holds. The
     * let turns its Unit result into true, which consumes the event.
     */
    override fun invoke(event: KeyEvent): Boolean {
        return event.type == KeyEventType.KeyDown &&
                event.key == Key.DirectionUp &&
                !hasChannels && !hasMovies && onBackToHeader().let { true }
    }
}
