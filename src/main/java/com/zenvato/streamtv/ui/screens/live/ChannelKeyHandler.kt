/*
 * Key handler for the channel at position index, acting only on key-down events; returning true
 * consumes the key, and false leaves it to default focus movement.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.zenvato.streamtv.data.model.MediaItem

internal class ChannelKeyHandler(
    private val index: Int,
    private val onBack: () -> Unit,
    private val categoryEntryRequester: FocusRequester?,
    private val categoryFocusRequester: FocusRequester,
    private val previewBoxFocusRequester: FocusRequester,
    private val channels: State<List<MediaItem>>,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionUp -> {
                // Only the first row consumes Up and calls onBack, while other rows let Up pass
                // through.
                if (index == 0) {
                    onBack()
                    true
                } else {
                    false
                }
            }
            Key.DirectionDown -> {
                // Down is consumed only on the last row, so focus stays put there; an empty list
                // has lastIndex -1, so no row matches.
                index == channels.value.lastIndex
            }
            Key.DirectionLeft -> {
                // Left is always consumed and asks the category entry requester for focus, falling
                // back to the category requester, with failures ignored.
                try {
                    (categoryEntryRequester ?: categoryFocusRequester).requestFocus()
                } catch (e: Exception) {
                }
                true
            }
            Key.DirectionRight -> {
                try {
                    previewBoxFocusRequester.requestFocus()
                } catch (e: Exception) {
                }
                true
            }
            else -> false
        }
    }
}
