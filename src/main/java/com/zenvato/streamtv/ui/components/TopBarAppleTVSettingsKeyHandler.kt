package com.zenvato.streamtv.ui.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Key handler for the settings item at the end of the top bar.
 */
private class TopBarAppleTVSettingsKeyHandler(
    private val onDownToContent: (() -> Unit)?,
    private val settingsRequester: FocusRequester
) : Function1<androidx.compose.ui.input.key.KeyEvent, Boolean> {
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            when (event.key) {
                // The handler returns false after this, so other handlers still see the down key.
                Key.DirectionDown -> {
                    // Move focus to content; the event is not consumed
                    onDownToContent?.invoke()
                }
                Key.DirectionLeft -> {
                    // Move to previous item
                    try {
                        // Left always goes to settingsRequester, the item before this one.
                        settingsRequester.requestFocus()
                        return true
                    } catch (e: Exception) { /* Focus could not be moved; the key stays unhandled */ }
                }
            }
        }
        return false
    }
}
