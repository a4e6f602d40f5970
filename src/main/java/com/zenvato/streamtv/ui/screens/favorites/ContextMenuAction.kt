/*
 * On a long press, builds a favorite-channel context menu and publishes it by assigning it to the
 * shared contextMenuTarget state. The menu's open entry plays the channel, and its remove entry
 * toggles the channel's favorite flag through the repository.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

internal class ContextMenuAction(
    private val channel: MediaItem,
    private val onPlayChannel: (title: String, url: String) -> Unit,
    private val repository: PlaylistRepository,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>
) : Function0<Unit> {
    override fun invoke() {
        // A null currentProgram falls back to Live TV, which gives the subtitle "Chaîne en direct
        // • Live TV".
        contextMenuTarget.value = ContextMenuTarget.Favorite(
            id = channel.id,
            title = channel.name,
            subtitle = "Chaîne en direct • ${channel.currentProgram ?: "Live TV"}",
            imageUrl = channel.iconUrl,
            onOpen = PlayChannelFromMenu(onPlayChannel, channel),
            onRemoveFavorite = ToggleFavoriteAction(repository, channel)
        )
    }
}
