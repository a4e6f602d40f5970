package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * The toggle runs against the channel object given when the action was built.
 */
internal fun buildToggleFavoriteChannelAction(channel: MediaItem, repository: PlaylistRepository): () -> Unit = {
    repository.toggleFavoriteChannel(channel)
}
