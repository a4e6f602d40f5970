/*
 * Renders one movie poster card in a home-screen TV rail. From the list position and the stored
 * focus ids, it decides which focus requesters to attach and whether the poster gets the favorite
 * flag. Key, focus and click behaviour come from helper builders, each wrapped in remember so the
 * card keeps the same callbacks across recompositions until their keys change. The hero states and
 * saved scroll states are only passed through to those helpers.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.model.VodSeries
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard

@Composable
internal fun TvLazyListItemScope.HomeMovieItem(
    index: Int,
    items: List<VodMovie>,
    hasPrevRails: Boolean,
    firstContentRequester: androidx.compose.ui.focus.FocusRequester,
    restoredCardFocusRequester: androidx.compose.ui.focus.FocusRequester,
    heroFocusRequester: androidx.compose.ui.focus.FocusRequester,
    repository: PlaylistRepository,
    dynamicHeroTitle: MutableState<String>,
    dynamicHeroBackdrop: MutableState<String>,
    dynamicHeroRating: MutableState<String>,
    dynamicHeroGenre: MutableState<String>,
    dynamicHeroPlot: MutableState<String>,
    activeHeroMovie: MutableState<VodMovie?>,
    homeListState: TvLazyListState,
    handleOpenMovieDetail: (VodMovie) -> Unit,
    lastFocusedMovieId: State<String>,
    lastFocusedHomeItemId: State<String>,
    favoriteMovies: State<List<VodMovie>>,
    watchlistMovies: State<List<VodMovie>>,
    activeHeroSeries: MutableState<VodSeries?>,
    savedHomeScrollIndex: MutableState<Int>,
    savedHomeScrollOffset: MutableState<Int>
) {
    // index must lie within items, or this lookup throws.
    val m = items[index]
    // Only the first card of the first rail takes the initial-focus requester; later rails set
    // hasPrevRails.
    val isFirst = index == 0 && !hasPrevRails
    // For example, m.id 42 gives the item id home_trend_m_42.
    val mItemId = "home_trend_m_${m.id}"
    // Either stored id form restores focus here, so for id 42 a lastFocusedMovieId of
    // home_trend_42 or a lastFocusedHomeItemId of home_trend_m_42 attaches the restore requester.
    val isRestored = lastFocusedMovieId.value == "home_trend_${m.id}" || lastFocusedHomeItemId.value == mItemId
    // The flag is set if the movie is in favorites or in the watchlist, matched by id with a
    // linear scan on each recomposition.
    val isFav = favoriteMovies.value.any { fav -> fav.id == m.id } || watchlistMovies.value.any { w -> w.id == m.id }
    
    // number is 1-based, so index 0 shows 1.
    TvPosterCard(
        title = m.name,
        imageUrl = m.posterUrl,
        rating = m.rating,
        number = index + 1,
        isFavorite = isFav,
        modifier = Modifier
            .then(if (isFirst) Modifier.focusRequester(firstContentRequester) else Modifier)
            .then(if (isRestored) Modifier.focusRequester(restoredCardFocusRequester) else Modifier)
            .onPreviewKeyEvent(remember(hasPrevRails, heroFocusRequester) {
                // The handler is rebuilt only when hasPrevRails or the hero requester changes.
                homePreviewKeyHandler(hasPrevRails, heroFocusRequester)
            }),
        onFocusState = remember(repository, m, mItemId, dynamicHeroTitle, dynamicHeroBackdrop, dynamicHeroRating, dynamicHeroGenre, dynamicHeroPlot, activeHeroMovie) {
            // The focus callback is cached and rebuilt only when the movie, its item id, the
            // repository or a listed hero state changes.
            homeHeroSelectAction(repository, m, mItemId, dynamicHeroTitle, dynamicHeroBackdrop, dynamicHeroRating, dynamicHeroGenre, dynamicHeroPlot, activeHeroMovie, activeHeroSeries)
        },
        onClick = remember(homeListState, repository, m, mItemId, handleOpenMovieDetail) {
            // The click callback is cached and rebuilt only when the list state, repository,
            // movie, item id or detail handler changes.
            homeOpenDetailAction(homeListState, repository, m, mItemId, handleOpenMovieDetail, savedHomeScrollIndex, savedHomeScrollOffset)
        }
    )
}
