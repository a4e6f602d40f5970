/*
 * Builds the home screen's row of recently added movies as an item for a TV lazy list, with a
 * section header above a horizontal row of poster cards. Each card reads the shared focus and list
 * states to decide whether it takes the focus-restore requester and whether it shows the in-list
 * mark. Focus and click events go to heroFocusAction and openDetailAction, which receive the hero
 * MutableStates, the repository and the saved scroll index and offset.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard

/**
 * Implements a composable extension function type on TvLazyListItemScope, so an instance can be
 * passed directly as item content of a TV lazy list; it takes its state as State handles so reads
 * happen during composition.
 */
class HomeRecentMoviesItem(
    private val homeRecentMovies: List<VodMovie>,
    private val lastFocusedMovieIdState: androidx.compose.runtime.State<String?>,
    private val lastFocusedHomeItemIdState: androidx.compose.runtime.State<String?>,
    private val favoriteMoviesState: androidx.compose.runtime.State<List<VodMovie>>,
    private val watchlistMoviesState: androidx.compose.runtime.State<List<VodMovie>>,
    private val repository: PlaylistRepository,
    private val dynamicHeroTitle: androidx.compose.runtime.MutableState<String?>,
    private val dynamicHeroBackdrop: androidx.compose.runtime.MutableState<String?>,
    private val dynamicHeroRating: androidx.compose.runtime.MutableState<String?>,
    private val dynamicHeroGenre: androidx.compose.runtime.MutableState<String?>,
    private val dynamicHeroPlot: androidx.compose.runtime.MutableState<String?>,
    private val activeHeroMovie: androidx.compose.runtime.MutableState<VodMovie?>,
    private val homeListState: androidx.tv.foundation.lazy.list.TvLazyListState,
    private val handleOpenMovieDetail: (VodMovie) -> Unit,
    private val restoredCardFocusRequester: androidx.compose.ui.focus.FocusRequester,
    private val activeHeroSeries: androidx.compose.runtime.MutableState<SeriesItem?>,
    private val savedHomeScrollIndex: androidx.compose.runtime.MutableState<Int>,
    private val savedHomeScrollOffset: androidx.compose.runtime.MutableState<Int>
) : @androidx.compose.runtime.Composable (androidx.tv.foundation.lazy.list.TvLazyListItemScope.() -> Unit) {

    @Composable
    override fun invoke(scope: TvLazyListItemScope) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The count in the header is the list size, so 12 movies give "(12)", and an empty
            // list still shows the header with "(0)".
            SectionHeader("⚡ Ajouts récents • Films (${homeRecentMovies.size})")
            Spacer(Modifier.height(12.dp))
            // A parentFraction of 0.12 places the focused card's pivot at 12% of the row width, so
            // in a 1000 px row the focused card scrolls to about 120 px from the start.
            TvLazyRow(
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                pivotOffsets = androidx.tv.foundation.PivotOffsets(parentFraction = 0.12f)
            ) {
                // Keys are built from movie ids, so ids must not repeat within homeRecentMovies,
                // because lazy list keys have to be unique.
                itemsIndexed(homeRecentMovies, key = { _, m -> "home_rec_m_${m.id}" }) { _, movie ->
                    val homeItemKey = "home_rec_m_${movie.id}"
                    // Two saved ids are checked with different prefixes: for id 42 the card
                    // matches when lastFocusedMovieIdState holds "home_rec_42" or
                    // lastFocusedHomeItemIdState holds "home_rec_m_42".
                    val isHomeFocused = lastFocusedMovieIdState.value == "home_rec_${movie.id}" || lastFocusedHomeItemIdState.value == homeItemKey
                    // Only the card that had focus before leaving the screen gets the restore requester
                    val restoreModifier = if (isHomeFocused) Modifier.focusRequester(restoredCardFocusRequester) else Modifier
                    // A movie is marked as in a list when its id appears in favorites or in the
                    // watchlist; with both lists empty the mark is off.
                    val isFav = favoriteMoviesState.value.any { it.id == movie.id } || watchlistMoviesState.value.any { it.id == movie.id }
                    TvPosterCard(
                        title = movie.name,
                        posterUrl = movie.posterUrl,
                        ratingText = movie.rating,
                        isInList = isFav,
                        modifier = Modifier.then(restoreModifier),
                        onFocus = remember(
                            repository, movie, homeItemKey,
                            dynamicHeroTitle, dynamicHeroBackdrop, dynamicHeroRating,
                            dynamicHeroGenre, dynamicHeroPlot, activeHeroMovie
                        ) {
                            // Remembering the lambda keeps the same onFocus instance across
                            // recompositions until one of its keys changes, and the hero states
                            // and activeHeroSeries are passed to heroFocusAction.
                            heroFocusAction(
                                repository, movie, homeItemKey,
                                dynamicHeroTitle, dynamicHeroBackdrop, dynamicHeroRating,
                                dynamicHeroGenre, dynamicHeroPlot, activeHeroMovie, activeHeroSeries
                            )
                        },
                        onClick = remember(homeListState, repository, movie, homeItemKey, handleOpenMovieDetail) {
                            // openDetailAction gets the list state and the saved scroll index and
                            // offset holders along with the open-detail callback, and it is
                            // remembered on the listed keys.
                            openDetailAction(
                                homeListState, repository, movie, homeItemKey,
                                handleOpenMovieDetail, savedHomeScrollIndex, savedHomeScrollOffset
                            )
                        }
                    )
                }
            }
        }
    }
}
