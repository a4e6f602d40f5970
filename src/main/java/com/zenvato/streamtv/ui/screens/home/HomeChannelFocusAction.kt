/*
 * Marks a home channel card as the last focused item by writing its key and channel id into the
 * repository's shared state when invoked.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

class HomeChannelFocusAction(
    private val repository: PlaylistRepository,
    private val idKey: String,
    private val channel: MediaItem
) : Function0<Unit> {
    override fun invoke() {
        repository.lastFocusedHomeItemId.value = idKey
        repository.lastFocusedChannelId.value = channel.id
    }
}
