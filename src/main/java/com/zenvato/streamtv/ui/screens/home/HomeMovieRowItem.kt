/*
 * Renders the home trending-movie row: a section header above a horizontal TV lazy row of at most
 * twelve movie cards. Each card reads the shared focus, favourite and watchlist states. On focus,
 * a card writes the hero banner states and the repository's last-focused ids. On click, it saves
 * the outer list's scroll position and those ids, then opens the detail screen. The saved ids
 * later mark a card as restored, so focus can return to it.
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
import com.zenvato.streamtv.ui.components.MovieCard

class HomeMovieRowItem(
    private val isKids: Boolean,
    private val hasPrevMovies: Boolean,
    private val effectiveTrendingMovies: List<VodMovie>,
    private val lastFocusedMovieId: State<String?>,
    private val lastFocusedHomeItemId: State<String?>,
    private val favoriteMovies: State<List<VodMovie>>,
    private val watchlistMovies: State<List<VodMovie>>,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val dynamicHeroTitle: MutableState<String>,
    private val dynamicHeroBackdrop: MutableState<String>,
    private val dynamicHeroRating: MutableState<String>,
    private val dynamicHeroGenre: MutableState<String>,
    private val dynamicHeroPlot: MutableState<String>,
    private val activeHeroMovie: MutableState<VodMovie?>,
    private val homeListState: TvLazyListState,
    private val handleOpenMovieDetail: (VodMovie) -> Unit,
    private val firstContentRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val activeHeroSeries: MutableState<SeriesItem?>,
    private val savedHomeScrollIndex: MutableState<Int>,
    private val savedHomeScrollOffset: MutableState<Int>
) {
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title depends only on isKids, and the row shows the same list either way.
            SectionHeader(
                title = if (isKids) "Films d'animation & Jeunesse" else "Films tendances"
            )
            Spacer(modifier = Modifier.height(12.dp))
            TvLazyRow(
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                pivotOffsets = PivotOffsets(parentFraction = 0.12f, childFraction = 0f)
            ) {
                // Only the first twelve movies are shown, and an empty list leaves just the
                // header. Keys come from the movie id, so ids must be unique within the row, as
                // lazy list keys require.
                itemsIndexed(
                    items = effectiveTrendingMovies.take(12),
                    key = { _, m -> "home_trend_m_${m.id}" },
                    contentType = { _, _ -> null }
                ) { mIdx, rec ->
                    val idKey = "m_trend_${rec.id}"
                    // A card counts as restored when either saved id names it. Focus and click
                    // write both ids together, so a match on one is enough.
                    val isRestored = idKey == lastFocusedHomeItemId.value ||
                        "home_trend_${rec.id}" == lastFocusedMovieId.value

                    // The favourite and watchlist flags are linear scans by id over the current
                    // lists. Clicking saves the index, the offset and both ids before opening the
                    // detail screen, mirroring the open action used elsewhere.
                    MovieCard(
                        movie = rec,
                        upNav = heroFocusRequester,
                        isFavorite = favoriteMovies.value.any { it.id == rec.id },
                        isInWatchlist = watchlistMovies.value.any { it.id == rec.id },
                        onClick = {
                            savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
                            savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
                            repository.lastFocusedMovieId.value = "home_trend_${rec.id}"
                            repository.lastFocusedHomeItemId.value = idKey
                            handleOpenMovieDetail(rec)
                        },
                        focusRequester = when {
                            // A restored card gets the restore requester even when it is also the
                            // first card, because this branch is checked first.
                            isRestored -> restoredCardFocusRequester
                            // The first card takes firstContentRequester only when no movie row
                            // comes before it. For example, mIdx 0 with hasPrevMovies false and no
                            // restore match picks firstContentRequester, while mIdx 0 with
                            // hasPrevMovies true gets null.
                            mIdx == 0 && !hasPrevMovies -> firstContentRequester
                            else -> null
                        },
                        repository = repository,
                        onFocusAction = {
                            repository.lastFocusedMovieId.value = "home_trend_${rec.id}"
                            repository.lastFocusedHomeItemId.value = idKey
                            dynamicHeroTitle.value = rec.name
                            dynamicHeroBackdrop.value = rec.posterUrl ?: dynamicHeroBackdrop.value
                            dynamicHeroRating.value = rec.rating?.trim()?.takeIf { it.isNotEmpty() && it != "0" }?.take(3) ?: "8.2"
                            dynamicHeroGenre.value = "Populaire Cinéma"
                            dynamicHeroPlot.value = "Les films les plus regardés du moment : « ${rec.name} »."
                            activeHeroMovie.value = rec
                            activeHeroSeries.value = null
                        }
                    )
                }
            }
        }
    }
}
