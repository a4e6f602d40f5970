/*
 * Key handler for the category at categoryIndex, acting only on key-down events: it consumes Right
 * to send focus toward the channel list, blocks Left, and consumes Down only on the last category.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.zenvato.streamtv.data.model.Category

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class EntryKeyHandler(
    private val scope: CoroutineScope,
    private val categoryIndex: Int,
    private val allCategories: List<Category>,
    private val shouldFocusChannelsOnLoad: MutableState<Boolean>,
    private val entryFocusRequester: FocusRequester?,
    private val defaultEntryRequester: FocusRequester,
    private val previewBoxFocusRequester: FocusRequester,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionRight -> {
                // Right sets the flag, then after a 30 ms delay asks the entry requester, or else
                // the default, for focus; if that throws, the preview box is tried instead.
                shouldFocusChannelsOnLoad.value = true
                scope.launch {
                    delay(30L)
                    try {
                        (entryFocusRequester ?: defaultEntryRequester).requestFocus()
                    } catch (e: Exception) {
                        // Fall back to the preview box when the channel list can't take focus
                        try {
                            previewBoxFocusRequester.requestFocus()
                        } catch (e: Exception) {
                        }
                    }
                }
                true
            }
            // Left is consumed with no action, so focus never leaves the category list to the
            // left.
            Key.DirectionLeft -> true
            // With 5 categories lastIndex is 4, so Down at index 4 is consumed and at indices 0 to
            // 3 it passes through.
            Key.DirectionDown -> categoryIndex == allCategories.lastIndex
            else -> false
        }
    }
}
