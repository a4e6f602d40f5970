/*
 * Captures the focus, live, channel and program values at construction and passes them unchanged
 * to handleEpgProgramClick on each invocation. Later changes in the caller are therefore not seen
 * by an existing instance.
 */
package com.zenvato.streamtv.ui.screens.live

import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

class EpgProgramClick(
    private val isFocused: Boolean,
    private val onPlayChannel: (String, String) -> Unit,
    private val channel: MediaItem,
    private val isLive: Boolean,
    private val repository: PlaylistRepository,
    private val program: ChannelEpgProgram
) : () -> Unit {
    
    override fun invoke() {
        handleEpgProgramClick(isFocused, onPlayChannel, channel, isLive, repository, program)
    }
}
