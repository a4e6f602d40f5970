/*
 * Builds one section of the home screen: a header line over a horizontally scrolling TV row that
 * shows at most the first ten series of the supplied list. The header text depends only on whether
 * the kids profile is active. Each card is produced by homeItemsContent, which receives the same
 * ten-item slice plus every hero, focus, favorite, watchlist and scroll state object. All cards in
 * the row therefore share those state instances with the rest of the home screen instead of
 * keeping their own copies.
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
import androidx.tv.foundation.lazy.list.itemsIndexed

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * Holds no state of its own; every field is a caller-owned reference handed through to each card,
 * so state changes made elsewhere on the home screen reach this row on recomposition.
 */
class HomeScreenSeriesRowItem(
    private val isKids: Boolean,
    private val effectiveSeriesList: List<SeriesItem>,
    private val lastFocusedSeriesId: State<String>,
    private val lastFocusedHomeItemId: State<String>,
    private val favoriteSeries: State<List<SeriesItem>>,
    private val watchlistSeries: State<List<SeriesItem>>,
    private val repository: PlaylistRepository,
    private val dynamicHeroTitle: MutableState<String>,
    private val dynamicHeroBackdrop: MutableState<String?>,
    private val dynamicHeroRating: MutableState<String>,
    private val dynamicHeroGenre: MutableState<String>,
    private val dynamicHeroPlot: MutableState<String?>,
    private val activeHeroMovie: MutableState<VodMovie?>,
    private val homeListState: TvLazyListState,
    private val handleOpenSeriesDetail: (SeriesItem) -> Unit,
    private val restoredCardFocusRequester: FocusRequester,
    private val activeHeroSeries: MutableState<SeriesItem?>,
    private val savedHomeScrollIndex: MutableState<Int>,
    private val savedHomeScrollOffset: MutableState<Int>
) {

    /**
     * Declared as an operator so an instance can be called like a function from a lazy list item
     * block, for example seriesRow(this).
     */
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Picks the animation-oriented French title when isKids is true and the general
            // "popular today" title otherwise.
            SectionHeader(
                if (isKids) "Séries d'animation & Dessins animés" else "Séries populaires aujourd'hui"
            )
            Spacer(Modifier.height(12.dp))
            // A pivot offset of 0.12 keeps the focused card about 12% of the row width from the
            // leading edge while the user scrolls. Keys are "home_trend_s_" plus the series id, so
            // ids must be unique within the ten shown items. Each card calls homeItemsContent and
            // applies the result to the item scope with that card's index.
            TvLazyRow(
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                pivotOffsets = PivotOffsets(0.12f)
            ) {
                // Only the first ten series are shown in the trending row
                itemsIndexed(
                    effectiveSeriesList.take(10),
                    key = { _, s -> "home_trend_s_" + s.id }
                ) { index, series ->
                    homeItemsContent(
                        effectiveSeriesList.take(10),
                        restoredCardFocusRequester,
                        repository,
                        dynamicHeroTitle,
                        dynamicHeroBackdrop,
                        dynamicHeroRating,
                        dynamicHeroGenre,
                        dynamicHeroPlot,
                        activeHeroMovie,
                        homeListState,
                        handleOpenSeriesDetail,
                        lastFocusedSeriesId,
                        lastFocusedHomeItemId,
                        favoriteSeries,
                        watchlistSeries,
                        activeHeroSeries,
                        savedHomeScrollIndex,
                        savedHomeScrollOffset
                    )(this, index)
                }
            }
        }
    }
}
