/*
 * Renders the series section of the favorites list as a titled horizontal row of poster cards.
 * favoritesSeriesContent wraps both series lists with rememberUpdatedState and calls a
 * FavoriteSeriesRow. The row builds a LazyRow, and each slot in it delegates to
 * ItemsIndexedContent. rememberUpdatedState returns the same State object on every recomposition.
 * Because of that, the cached row content is not rebuilt when only the lists change, while the
 * card actions still receive holders that carry the newest lists.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.runtime.rememberUpdatedState

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

/**
 * The favorite and watchlist lists arrive as State holders rather than plain lists. The card
 * actions are therefore given the holder, not a snapshot taken when the row was built.
 */
internal class FavoriteSeriesRow(
    private val allSeries: List<SeriesItem>,
    private val hasChannels: Boolean,
    private val hasMovies: Boolean,
    private val firstRequester: FocusRequester,
    private val onBackToHeader: () -> Unit,
    private val onOpenSeriesDetail: (SeriesItem) -> Unit,
    private val favoriteSeries: State<List<SeriesItem>>,
    private val repository: PlaylistRepository,
    private val watchlistSeries: State<List<SeriesItem>>,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The count comes from allSeries.size, so an empty list still draws the heading,
            // ending in "(0)".
            SectionTitle("Séries dans Ma Liste & Favorites (${allSeries.size})")
            Spacer(Modifier.height(14.dp))

            // Caches the LazyListScope lambda, so LazyRow gets the same content instance across
            // recompositions while all listed keys stay equal. A change in any key builds a new
            // lambda.
            val seriesContent = remember(
                allSeries,
                hasChannels,
                hasMovies,
                firstRequester,
                onBackToHeader,
                onOpenSeriesDetail,
                favoriteSeries,
                repository,
                watchlistSeries
            ) {
                // One ItemsIndexedContent is created each time the content runs and is shared by
                // every slot. With key set to null, cards are identified by position, so removing
                // a series shifts the state of the cards after it.
                val content: LazyListScope.() -> Unit = {
                    val seriesItemContent = com.zenvato.streamtv.ui.screens.favorites.ItemsIndexedContent(
                        allSeries,
                        hasChannels,
                        hasMovies,
                        firstRequester,
                        onBackToHeader,
                        onOpenSeriesDetail,
                        favoriteSeries,
                        repository,
                        watchlistSeries,
                        contextMenuTarget
                    )
                    items(
                        count = allSeries.size,
                        key = null,
                        contentType = com.zenvato.streamtv.ui.screens.favorites.ItemsIndexedContentTypeFunction(
                            allSeries
                        ),
                        itemContent = { index -> seriesItemContent(this, index) }
                    )
                }
                content
            }
            // The horizontal gap between cards is 16 dp, and the padding is applied only above and
            // below the row.
            LazyRow(
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                content = seriesContent
            )
        }
    }
}

/** The series section of FavoritesScreen's list. */
@Composable
internal fun LazyItemScope.favoritesSeriesContent(
    allSeries: List<SeriesItem>,
    hasChannels: Boolean,
    hasMovies: Boolean,
    firstRequester: FocusRequester,
    onBackToHeader: () -> Unit,
    onOpenSeriesDetail: (SeriesItem) -> Unit,
    favoriteSeries: List<SeriesItem>,
    repository: PlaylistRepository,
    watchlistSeries: List<SeriesItem>,
    contextMenuTarget: MutableState<ContextMenuTarget?>
) = FavoriteSeriesRow(
    allSeries, hasChannels, hasMovies, firstRequester, onBackToHeader, onOpenSeriesDetail,
    rememberUpdatedState(favoriteSeries), repository, rememberUpdatedState(watchlistSeries), contextMenuTarget
)(this)
