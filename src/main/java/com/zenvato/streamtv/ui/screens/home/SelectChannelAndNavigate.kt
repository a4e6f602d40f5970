/*
 * Handles selecting a home channel card. It saves the list's scroll position and the card's focus
 * ids, records the channel as the resume item, then opens the player with the channel's name and
 * stream URL.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

class SelectChannelAndNavigate(
    private val homeListState: TvLazyListState,
    private val repository: PlaylistRepository,
    private val idKey: String,
    private val channel: MediaItem,
    private val onNavigateToPlayer: (String, String) -> Unit,
    private val savedHomeScrollIndex: MutableState<Int>,
    private val savedHomeScrollOffset: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        // The position is captured first, while the list state still reflects what is on screen.
        savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
        savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
        repository.lastFocusedHomeItemId.value = idKey
        repository.lastFocusedChannelId.value = channel.id
        // When the channel has no current program, the resume entry uses the fixed label instead.
        repository.recordResumeItem(
            channel.name,
            channel.currentProgram ?: "En Direct",
            channel.iconUrl,
            channel.streamUrl
        )
        onNavigateToPlayer(channel.name, channel.streamUrl)
    }
}
