/*
 * Loads a channel's EPG through the repository by id and name, suspending until it returns.
 */
package com.zenvato.streamtv.ui.screens.live

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

suspend fun loadChannelEpgFor(repository: PlaylistRepository, channel: MediaItem) {
    repository.loadChannelEpg(
        channel.id,
        channel.name
    )
}
