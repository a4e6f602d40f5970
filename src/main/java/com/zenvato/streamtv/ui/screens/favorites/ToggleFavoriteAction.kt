/*
 * Used as the context menu's remove-favorite entry, it passes the channel to the repository's
 * toggleFavoriteChannel. The outcome therefore depends on that toggle.
 */
package com.zenvato.streamtv.ui.screens.favorites

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class ToggleFavoriteAction(
    private val repository: PlaylistRepository,
    private val channel: MediaItem
) : Function0<Unit> {
    override fun invoke() {
        repository.toggleFavoriteChannel(channel)
    }
}
