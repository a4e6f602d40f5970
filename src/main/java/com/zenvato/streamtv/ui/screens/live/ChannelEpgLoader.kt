/*
 * Asks the repository to load programme guide data for one channel, passing its id and name.
 */
package com.zenvato.streamtv.ui.screens.live

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal suspend fun loadEpgForChannel(repository: PlaylistRepository, item: MediaItem) {
    repository.loadChannelEpg(item.id, item.name)
}
