/*
 * Builds the long-press handler for a live channel card. The handler saves the home list's scroll
 * position and the focused card and channel ids in shared state, then sets the favorite context
 * menu for that channel. The menu's open and remove actions come from the two builders in this
 * package, so every piece acts on the same channel.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

/**
 * The returned lambda does nothing until it is invoked, and it rereads the list state on each
 * call, so it captures the position at press time.
 */
internal fun buildChannelContextMenuAction(
    channel: MediaItem,
    idKey: String,
    homeListState: TvLazyListState,
    savedHomeScrollIndex: MutableState<Int>,
    savedHomeScrollOffset: MutableState<Int>,
    repository: PlaylistRepository,
    onNavigateToPlayer: (String, String) -> Unit,
    contextMenuTarget: MutableState<ContextMenuTarget?>,
): () -> Unit = {
    savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
    savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
    repository.lastFocusedHomeItemId.value = idKey
    repository.lastFocusedChannelId.value = channel.id
    contextMenuTarget.value = ContextMenuTarget.Favorite(
        id           = channel.id,
        title        = channel.name,
        subtitle     = channel.currentProgram ?: "Chaîne en direct",
        imageUrl     = channel.iconUrl,
        onOpen       = buildPlayChannelAction(channel, onNavigateToPlayer),
        onRemoveFavorite = buildToggleFavoriteChannelAction(channel, repository),
    )
}
