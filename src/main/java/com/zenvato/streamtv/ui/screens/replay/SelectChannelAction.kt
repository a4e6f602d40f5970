/*
 * Click action that makes the given channel the selected one and marks focus as no longer in the
 * programme list.
 */
package com.zenvato.streamtv.ui.screens.replay

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.MediaItem

internal class SelectChannelAction(
    private val channel: MediaItem,
    private val selectedChannel: MutableState<MediaItem>,
    private val isFocusInPrograms: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedChannel.value = channel
        isFocusInPrograms.value = false
    }
}
