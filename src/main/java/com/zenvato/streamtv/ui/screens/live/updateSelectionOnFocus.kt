/*
 * Makes the channel and program the current selection when focused. isFocused.value is read at
 * call time, and both states are left unchanged when it is false.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem

fun updateSelectionOnFocus(
    channel: MediaItem,
    program: ChannelEpgProgram,
    isFocused: State<Boolean>,
    selectedChannel: MutableState<MediaItem?>,
    selectedProgram: MutableState<ChannelEpgProgram?>
) {
    if (isFocused.value) {
        selectedChannel.value = channel
        selectedProgram.value = program
    }
}
