/*
 * Renders one card per index of trendingSeries as a ranked poster in a TV lazy list. The returned
 * item lambda reads focus and favorite state to draw the card. Focusing a card pushes that series
 * into the shared hero state and clears the hero movie. Clicking it saves the list's scroll
 * position and the focus keys before handing the series to onOpenSeriesDetail, so the home list
 * can be restored on return.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard

/**
 * The index must be within trendingSeries, or the lambda throws. For series id 42, the card gets
 * restoredCardFocusRequester if lastFocusedSeriesId holds "home_trend_42" or lastFocusedHomeItemId
 * holds "home_trend_s_42". The number shown is 1-based. The favorite mark covers favorites and
 * watchlist alike. On focus, the rating is trimmed: blank or "0" falls back to "8.5", and "7.856"
 * becomes "7.8". A null cover keeps the previous backdrop. Blank or null genre and plot get French
 * fallback text.
 */
fun homeItemsContent(
    trendingSeries: List<SeriesItem>,
    restoredCardFocusRequester: FocusRequester,
    repository: PlaylistRepository,
    dynamicHeroTitle: androidx.compose.runtime.MutableState<String>,
    dynamicHeroBackdrop: androidx.compose.runtime.MutableState<String?>,
    dynamicHeroRating: androidx.compose.runtime.MutableState<String>,
    dynamicHeroGenre: androidx.compose.runtime.MutableState<String>,
    dynamicHeroPlot: androidx.compose.runtime.MutableState<String?>,
    activeHeroMovie: MutableState<VodMovie?>,
    homeListState: TvLazyListState,
    onOpenSeriesDetail: (SeriesItem) -> Unit,
    lastFocusedSeriesId: State<String?>,
    lastFocusedHomeItemId: State<String?>,
    favoriteSeries: androidx.compose.runtime.State<List<SeriesItem>>,
    watchlistSeries: androidx.compose.runtime.State<List<SeriesItem>>,
    activeHeroSeries: MutableState<SeriesItem?>,
    savedHomeScrollIndex: MutableState<Int>,
    savedHomeScrollOffset: MutableState<Int>,
): @Composable (TvLazyListItemScope.(Int) -> Unit) = { index ->
    val series = trendingSeries[index]
    val cardKey = "home_trend_s_${series.id}"
    val isRestored = lastFocusedSeriesId.value == "home_trend_${series.id}" || lastFocusedHomeItemId.value == cardKey
    val inFavorites = favoriteSeries.value.any { it.id == series.id }
    val inWatchlist = watchlistSeries.value.any { it.id == series.id }

    TvPosterCard(
        title = series.name,
        imageUrl = series.coverUrl,
        rating = series.rating,
        number = index + 1,
        isFavorite = inFavorites || inWatchlist,
        modifier = if (isRestored) Modifier.focusRequester(restoredCardFocusRequester) else Modifier,
        onFocused = {
            repository.lastFocusedSeriesId.value = "home_trend_${series.id}"
            repository.lastFocusedHomeItemId.value = cardKey
            dynamicHeroTitle.value = series.name
            dynamicHeroBackdrop.value = series.coverUrl ?: dynamicHeroBackdrop.value
            dynamicHeroRating.value = series.rating?.trim()?.takeIf { it.isNotEmpty() && it != "0" }?.take(3) ?: "8.5"
            dynamicHeroGenre.value = series.genre?.ifBlank { "Série • Saisons Intégrales" } ?: "Série • Saisons Intégrales"
            dynamicHeroPlot.value = series.plot?.ifBlank { null } ?: "Plongez dans l'univers captivant de « ${series.name} ». Saisons et épisodes complets disponibles en haute définition."
            activeHeroSeries.value = series
            activeHeroMovie.value = null
        },
        onClick = {
            savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
            savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
            repository.lastFocusedSeriesId.value = "home_trend_${series.id}"
            repository.lastFocusedHomeItemId.value = cardKey
            onOpenSeriesDetail(series)
        }
    )
}
