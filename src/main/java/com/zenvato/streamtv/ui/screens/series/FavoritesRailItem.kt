/*
 * Renders the favorites rail as a section header with the favorite count, a spacer and a
 * horizontal TV lazy row of series cards. The constructor holds the favorites list state, the
 * flags for the resume and watchlist rails, the shared focus requesters, the main list scroll
 * state and mutable saved-scroll and origin-key holders. Each card is built by
 * SeriesPosterItemContent from that same set of values. The result is then invoked with the row's
 * item scope and the card's index.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.home.SectionHeader

import kotlinx.coroutines.CoroutineScope

// Favorites rail: section header followed by a horizontal row of favorite series cards.
class FavoritesRailItem(
    private val favoriteSeries: State<List<SeriesItem>>,
    private val hasResumeRail: Boolean,
    private val hasWatchlistRail: Boolean,
    private val lastFocusedSeriesId: State<String?>,
    private val scope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val onCardFocused: (SeriesItem) -> Unit,
    private val openSeriesContextMenu: (SeriesItem) -> Unit,
    private val favoritesRailFocusRequester: FocusRequester,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val watchlistRailFocusRequester: FocusRequester,
    private val resumeRailFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String>,
) {

    /**
     * Declared as operator invoke so an instance can be called like a function from an item of the
     * enclosing lazy list, with that item's scope passed in.
     */
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
        // Reading the state value during composition makes the rail recompose when the favorites
        // list changes. The header count and the row both use this one snapshot.
        val favorites = favoriteSeries.value
        Column {
            // The count is the list size, so three favorites show "(3)". An empty list still shows
            // the header with "(0)" and an empty row.
            SectionHeader("★ Mes Séries Favorites (${favorites.size})")
            Spacer(modifier = Modifier.height(12.dp))
            // The pivot fraction of 0.12 keeps the focused card at about 12% of the row's width
            // from its start while the row scrolls.
            TvLazyRow(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                contentPadding = PaddingValues(vertical = 4.dp),
                pivotOffsets = PivotOffsets(parentFraction = 0.12f)
            ) {
                // Keys are "fav_" plus the series id, and lazy-list keys must be unique, so each
                // id may appear only once in favorites. Each card receives the full list and its
                // own index, and is called with this item scope.
                itemsIndexed(
                    items = favorites,
                    key = { _, s -> "fav_${s.id}" }
                ) { index, series ->
                    SeriesPosterItemContent(
                        items = favorites,
                        favoritesRailFocusRequester = favoritesRailFocusRequester,
                        hasResumeRail = hasResumeRail,
                        hasWatchlistRail = hasWatchlistRail,
                        contentFocusRequester = contentFocusRequester,
                        restoredCardFocusRequester = restoredCardFocusRequester,
                        scope = scope,
                        mainListState = mainListState,
                        heroFocusRequester = heroFocusRequester,
                        repository = repository,
                        onCardFocused = onCardFocused,
                        openSeriesContextMenu = openSeriesContextMenu,
                        lastFocusedSeriesIdState = lastFocusedSeriesId,
                        watchlistRailFocusRequester = watchlistRailFocusRequester,
                        resumeRailFocusRequester = resumeRailFocusRequester,
                        isCategoryDrawerOpenState = isCategoryDrawerOpen,
                        savedScrollIndexState = savedScrollIndex,
                        savedScrollOffsetState = savedScrollOffset,
                        lockedOriginKeyState = lockedOriginKey,
                    )(this, index)
                }
            }
        }
    }
}
