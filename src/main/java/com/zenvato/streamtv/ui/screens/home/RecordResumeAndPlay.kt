/*
 * Runs when a home channel card is played. It saves the home list's scroll index and offset and
 * stores the card's key and channel id as last focused in the repository. It then adds a resume
 * entry and opens the player with the channel name and stream URL. All of this state is written
 * before onNavigateToPlayer runs.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class RecordResumeAndPlay(private val homeListState: TvLazyListState, private val repository: PlaylistRepository, private val idKey: String, private val channel: MediaItem, private val onNavigateToPlayer: (String, String) -> Unit, private val savedHomeScrollIndex: MutableState<Int>, private val savedHomeScrollOffset: MutableState<Int>) : Function0<Unit> {
    override fun invoke() {
        savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
        savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
        repository.lastFocusedHomeItemId.value = idKey
        repository.lastFocusedChannelId.value = channel.id
        // A channel with no current program is recorded with a fixed fallback label, while the
        // name, icon and stream URL are passed through unchanged.
        repository.recordResumeItem(channel.name, channel.currentProgram ?: "En Direct", channel.iconUrl, channel.streamUrl)
        onNavigateToPlayer(channel.name, channel.streamUrl)
    }
}
