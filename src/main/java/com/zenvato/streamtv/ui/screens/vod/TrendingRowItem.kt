/*
 * Renders a trending rail as one item of a TV lazy list: a header naming the category, then a
 * horizontal row of at most the first ten movies. Each card is a focusable box. The first card
 * carries contentFocusRequester, so other code can request focus into the row. Whenever any card
 * gains focus, its "top_"-prefixed id is stored in repository.lastFocusedMovieId and onCardFocused
 * receives the movie. Grid cards store the same repository field with a "vod_grid_" prefix
 * instead.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.home.SectionHeader
import kotlinx.coroutines.CoroutineScope

// ── TvLazyRow top-10 Trending ────────────────────────────────────────────────
// Renders up to 10 movies in a horizontal TvLazyRow after the "Tendances" header.
class TrendingRowItem(
    private val currentCategoryName: String,
    private val movies: State<List<VodMovie>>,
    private val hasWatchlistRail: Boolean,
    private val hasFavoritesRail: Boolean,
    private val favoriteMovies: State<List<VodMovie>>,
    private val watchlistMovies: State<List<VodMovie>>,
    private val hasResumeRail: Boolean,
    private val lastFocusedMovieId: State<String?>,
    private val scope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val onCardFocused: (VodMovie) -> Unit,
    private val openMovieContextMenu: (VodMovie) -> Unit,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val favoritesRailFocusRequester: FocusRequester,
    private val watchlistRailFocusRequester: FocusRequester,
    private val resumeRailFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val savedScrollIndex: MutableState<Int?>,
    private val savedScrollOffset: MutableState<Int?>,
    private val lockedOriginKey: MutableState<String?>,
) {
    /**
     * This is an extension on TvLazyListItemScope, so it can only be called from inside an item
     * block of a TV lazy list.
     */
    @Composable
    operator fun TvLazyListItemScope.invoke() {
        // The Column keeps the header, the spacer and the row together in one outer list item, so
        // they scroll as a unit.
        Column {
            SectionHeader("Tendances \u2022 $currentCategoryName")
            Spacer(Modifier.height(12.dp))
            // A parentFraction of 0.12 scrolls the focused card so that it sits 12% of the row's
            // width in from the start edge.
            TvLazyRow(
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                pivotOffsets = PivotOffsets(parentFraction = 0.12f),
            ) {
                // take(10) returns the whole list when it has fewer than ten movies. An empty list
                // leaves only the header and an empty row.
                val trending = movies.value.take(10)
                // Keys are "top_" plus the movie id, so ids must be distinct within the ten cards,
                // because lazy lists reject duplicate keys.
                itemsIndexed(trending, key = { _, m -> "top_" + m.id }) { index, movie ->
                    Box(
                        modifier = Modifier
                            .then(if (index == 0) Modifier.focusRequester(contentFocusRequester) else Modifier)
                            .onFocusChanged { focusState ->
                                if (focusState.isFocused) {
                                    // The "top_" prefix records that the trending card, and not
                                    // the grid card for the same movie, held focus last.
                                    repository.lastFocusedMovieId.value = "top_" + movie.id
                                    // Only focus gains reach this line; losing focus is filtered
                                    // out by the isFocused check.
                                    onCardFocused(movie)
                                }
                            }
                            .focusable()
                    )
                }
            }
        }
    }
}
