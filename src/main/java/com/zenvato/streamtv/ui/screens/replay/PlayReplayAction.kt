/*
 * Click action for one EPG programme on a channel. It builds the programme's catch-up stream URL,
 * records the programme and channel as last played in the repository, then passes a display title
 * and the URL to the playback callback.
 */
package com.zenvato.streamtv.ui.screens.replay

import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class PlayReplayAction(
    private val repository: PlaylistRepository,
    private val activeChannel: MediaItem,
    private val prog: ChannelEpgProgram,
    private val onPlayReplay: (String, String) -> Unit
) : () -> Unit {
    override fun invoke() {
        val catchupUrl = repository.buildCatchupStreamUrl(activeChannel, prog)
        val title = "${activeChannel.name} • ${prog.title} (Replay)"
        // The id joins programme id and start timestamp, for example "42_1700000000", so one
        // programme aired at different times gives distinct ids.
        repository.lastPlayedReplayProgramId.value = "${prog.id}_${prog.startTimestamp}"
        repository.lastPlayedReplayChannelId.value = activeChannel.id
        onPlayReplay.invoke(title, catchupUrl)
    }
}
