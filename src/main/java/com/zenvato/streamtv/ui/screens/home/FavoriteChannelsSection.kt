/*
 * Draws the home screen's favorite-channel row: a header showing the favorites count, a 12 dp gap,
 * then a horizontal TV lazy row with one card per favorite. The class holds shared home-screen
 * state, such as the saved scroll index and offset holders, the focus requesters, the context-menu
 * target and the last focused item id. It passes all of it on to FavoriteChannelItemContent, which
 * builds each card. It is called as a composable inside an item of the outer home list, which
 * passes in its item scope.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

import kotlinx.coroutines.CoroutineScope

/**
 * Section "Mes Chaînes Favorites" — en-tête + TvLazyRow des chaînes favorites.
 */
internal class FavoriteChannelsSection(
    private val favoriteChannels: State<List<MediaItem>>,
    private val hasResume: Boolean,
    private val lastFocusedHomeItemId: State<String?>,
    private val scope: CoroutineScope,
    private val homeListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val onNavigateToPlayer: (String, String) -> Unit,
    private val firstContentRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val savedHomeScrollIndex: MutableState<Int>,
    private val savedHomeScrollOffset: MutableState<Int>,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>,
) {
    /**
     * Reading favoriteChannels.value here and in the row subscribes this composable to the
     * favorites state, so both the header count and the cards recompose when the list changes. An
     * empty list shows "(0)" in the header and a row with no cards.
     */
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
        // The header and the row are stacked top to bottom and aligned at the start. The row's
        // pivot fraction of 0.12 keeps the focused card about 12% in from the row's leading edge
        // while scrolling.
        Column(
            modifier            = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // ── En-tête "Mes Chaînes Favorites" ──────────────────────────────────
            SectionHeader(title = "★ Mes Chaînes Favorites (${favoriteChannels.value.size})")

            Spacer(Modifier.height(12.dp))

            // ── Liste horizontale des favoris ─────────────────────────────────────
            TvLazyRow(
                contentPadding        = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                pivotOffsets          = PivotOffsets(
                    parentFraction = 0.12f,
                ),
            ) {
                // The list is read once so that the count, the key lambda and the item content all
                // index the same list instance during this composition.
                val list = favoriteChannels.value
                // Each key is built from the channel id, so id "42" becomes "home_fav_chan_42".
                // Lazy lists need distinct keys, so ids must be unique within the list. Because
                // contentType is null, every card shares one content type.
                items(
                    count       = list.size,
                    key         = { index -> "home_fav_chan_${list[index].id}" },
                    contentType = { null },
                    itemContent = FavoriteChannelItemContent(
                        favoriteChannels = list,
                        hasResume = hasResume,
                        firstContentRequester = firstContentRequester,
                        restoredCardFocusRequester = restoredCardFocusRequester,
                        scope = scope,
                        homeListState = homeListState,
                        heroFocusRequester = heroFocusRequester,
                        repository = repository,
                        onNavigateToPlayer = onNavigateToPlayer,
                        lastFocusedHomeItemId = lastFocusedHomeItemId,
                        savedHomeScrollIndex = savedHomeScrollIndex,
                        savedHomeScrollOffset = savedHomeScrollOffset,
                        contextMenuTarget = contextMenuTarget,
                    ),
                )
            }
        }
    }
}
