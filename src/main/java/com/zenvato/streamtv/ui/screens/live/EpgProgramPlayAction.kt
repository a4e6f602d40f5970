/*
 * Handles playing an EPG program: records the channel and program as the current selection, then
 * picks a live or catch-up stream.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

class EpgProgramPlayAction(
    private val channel: MediaItem,
    private val program: ChannelEpgProgram,
    private val onPlayChannel: (String, String) -> Unit,
    private val repository: PlaylistRepository,
    private val selectedChannel: MutableState<MediaItem?>,
    private val selectedProgram: MutableState<ChannelEpgProgram?>
) : () -> Unit {
    
    override fun invoke() {
        selectedChannel.value = channel
        selectedProgram.value = program
        // A program airing now always plays the live stream, even if it would also qualify for
        // catch-up, because this check comes first.
        if (program.isLiveNow) {
            onPlayChannel(channel.name, channel.streamUrl)
        } else if (isCatchUp(channel, program)) {
            // For example, channel "News" with program "Morning" gets the title "News • Morning
            // (Replay)" and a repository-built catch-up URL.
            onPlayChannel(
                "${channel.name} • ${program.title} (Replay)",
                repository.buildCatchupStreamUrl(channel, program)
            )
        } else {
            // Neither live nor catch-up falls back to the channel's live stream.
            onPlayChannel(channel.name, channel.streamUrl)
        }
    }
}
