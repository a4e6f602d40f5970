/*
 * Draws a titled Home rail as a horizontal TV row. Each of the first eight channels becomes a
 * RecentChannelCard. Every card receives its index and the same shared focus requesters, scroll
 * states and callbacks, so all cards share one focus and scroll context with the rest of Home.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope

// Home rail with the last eight watched channels.
@Composable
internal fun TvLazyListItemScope.RecentChannelsSection(
    channels: State<List<MediaItem>>,
    hasPrevChannels: Boolean,
    lastFocusedHomeItemId: State<String>,
    repository: PlaylistRepository,
    scope: CoroutineScope,
    homeListState: TvLazyListState,
    heroFocusRequester: FocusRequester,
    onNavigateToPlayer: (String, String) -> Unit,
    firstContentRequester: FocusRequester,
    restoredCardFocusRequester: FocusRequester,
    savedHomeScrollIndex: MutableState<Int>,
    savedHomeScrollOffset: MutableState<Int>
) {
    Column {
        SectionHeader("Chaînes regardées récemment")
        Spacer(Modifier.height(12.dp))
        // The parentFraction of 0.12 keeps the focused card about 12% in from the row's start as
        // focus moves along it.
        TvLazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            pivotOffsets = PivotOffsets(parentFraction = 0.12f)
        ) {
            // Fewer than eight channels shows them all, and an empty list leaves the header over
            // an empty row. Keys come from channel ids, so those ids must be unique within the
            // first eight. Keys tie each item's state to its channel when the order changes. The
            // index is forwarded so each card knows its position in the row.
            itemsIndexed(
                channels.value.take(8),
                key = { _, c -> "home_recent_chan_${c.id}" }
            ) { index, channel ->
                RecentChannelCard(
                    index,
                    channel,
                    hasPrevChannels,
                    repository,
                    firstContentRequester,
                    restoredCardFocusRequester,
                    scope,
                    homeListState,
                    heroFocusRequester,
                    onNavigateToPlayer,
                    lastFocusedHomeItemId,
                    savedHomeScrollIndex,
                    savedHomeScrollOffset
                )
            }
        }
    }
}
