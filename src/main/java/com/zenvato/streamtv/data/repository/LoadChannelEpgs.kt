package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.MediaItem

/** Loads the EPG for the first six channels of the list, one after another. */
internal suspend fun PlaylistRepository.loadChannelEpgs(filtered: List<MediaItem>) {
    // Only the first six items load, sequentially; a shorter list loads all of them, an empty list
    // none.
    for (ch in filtered.take(6)) {
        loadChannelEpg(ch.id, ch.name)
    }
}
