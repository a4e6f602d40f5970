/*
 * Draws the watchlist row of the home screen: a header with the combined count, then one
 * horizontal TV row holding all watchlist movies followed by all watchlist series as poster cards.
 * Both lists are read from Compose State, so the row recomposes when either list changes. A card
 * click calls the matching detail callback, and a long press stores the item in the shared
 * context-menu state. The initial-focus requester is attached to at most one card, and only when
 * there is neither a resume section nor favourite channels; every card also routes its key events
 * through a ContentKeyHandler built from the same flags.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.ExperimentalTvFoundationApi
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvPosterCard
import kotlinx.coroutines.CoroutineScope

// ── D) Watchlist ──────────────────────────────────────────────────────
@OptIn(ExperimentalTvFoundationApi::class, ExperimentalFoundationApi::class)
@Composable
private fun TvLazyListItemScope.HeroSectionItem(
    watchlistMoviesState: State<List<VodMovie>>,
    hasResume: Boolean,
    hasFavChannels: Boolean,
    scope: CoroutineScope,
    homeListState: TvLazyListState,
    heroFocusRequester: FocusRequester,
    handleOpenMovieDetail: (VodMovie) -> Unit,
    repository: PlaylistRepository,
    watchlistSeriesState: State<List<SeriesItem>>,
    handleOpenSeriesDetail: (SeriesItem) -> Unit,
    firstContentRequester: FocusRequester,
    contextMenuTarget: MutableState<ContextMenuTarget?>,
) {
            val watchlistMovies by watchlistMoviesState
            val watchlistSeries by watchlistSeriesState
            // Movies and series share one header count; for example, 3 movies and 2 series give 5,
            // and two empty lists give 0.
            val totalCount = watchlistMovies.size + watchlistSeries.size
                Column(modifier = Modifier) {
                    // The count is interpolated at composition, so the header text tracks the
                    // current size of both lists.
                    SectionHeader("+ Ma Liste • À regarder (${totalCount})")
                    Spacer(Modifier.height(12.dp))
                    // A pivot fraction of 0.12 scrolls the row so the focused card starts about
                    // 12% in from the row's leading edge. Because idx restarts at 0 in each
                    // itemsIndexed block, the series block must also check that the movie list is
                    // empty.
                    TvLazyRow(
                        modifier = Modifier,
                        contentPadding = PaddingValues(vertical = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        pivotOffsets = PivotOffsets(0.12f),
                    ) {
                        // Films en premier
                        itemsIndexed(watchlistMovies) { idx, movie ->
                            val cardModifier = Modifier
                                .then(if (!hasResume && !hasFavChannels && idx == 0) Modifier.focusRequester(firstContentRequester) else Modifier)
                                .onPreviewKeyEvent(ContentKeyHandler(hasResume, hasFavChannels, scope, homeListState, heroFocusRequester))
                            // isInWatchlist is always true here because every card comes from the
                            // watchlist lists. A long press only writes a Movie target into the
                            // caller-owned contextMenuTarget state and opens nothing itself.
                            TvPosterCard(
                                modifier = cardModifier,
                                title = movie.name,
                                imageUrl = movie.coverUrl,
                                rating = movie.rating,
                                isInWatchlist = true,
                                onLongPress = { contextMenuTarget.value = ContextMenuTarget.Movie(movie) },
                                onClick = { handleOpenMovieDetail(movie) },
                            )
                        }
                        // Séries ensuite
                        itemsIndexed(watchlistSeries) { idx, series ->
                            // Only the first series card takes initial focus, and only when no section above it can
                            val cardModifier = Modifier
                                .then(if (!hasResume && !hasFavChannels && watchlistMovies.isEmpty() && idx == 0) Modifier.focusRequester(firstContentRequester) else Modifier)
                                .onPreviewKeyEvent(ContentKeyHandler(hasResume, hasFavChannels, scope, homeListState, heroFocusRequester))
                            // Series cards mirror the movie cards, except that they wrap the item
                            // as a Series context-menu target and open it through the series
                            // detail callback.
                            TvPosterCard(
                                modifier = cardModifier,
                                title = series.name,
                                imageUrl = series.coverUrl,
                                rating = series.rating,
                                isInWatchlist = true,
                                onLongPress = { contextMenuTarget.value = ContextMenuTarget.Series(series) },
                                onClick = { handleOpenSeriesDetail(series) },
                            )
                        }
                    }
                }
}
