/*
 * Builds the content for one row of a TV lazy movie grid, using the row at the given index from a
 * list of pre-chunked rows. Each movie becomes an equally weighted poster card, and a short row is
 * padded with weighted spacers so its cards line up with the columns above. Focus, key, long-click
 * and click handling go to separate callback objects. Those objects get the shared mutable states
 * for the category drawer, the detail-open and focus-restoring flags, the saved scroll position
 * and the origin key. Only a card whose prefixed id equals lastFocusedMovieId is attached to
 * restoredCardFocusRequester.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard

/**
 * Implements the composable item-content function type, so an instance can be passed straight to a
 * TV lazy list as its item content.
 */
class VodMovieRowItem(
    private val items: List<List<VodMovie>>,
    private val gridCols: Int,
    private val restoredCardFocusRequester: FocusRequester,
    private val selectedMovie: State<VodMovie?>,
    private val repository: PlaylistRepository,
    private val onCardFocused: (VodMovie) -> Unit,
    private val openMovieContextMenu: (VodMovie) -> Unit,
    private val mainListState: TvLazyListState,
    private val favoriteMovies: State<List<VodMovie>>,
    private val watchlistMovies: State<List<VodMovie>>,
    private val lastFocusedMovieId: State<String?>,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val wasMovieDetailOpen: MutableState<Boolean>,
    private val isRestoringFocus: MutableState<Boolean>,
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String?>
) : @Composable (TvLazyListItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: TvLazyListItemScope, index: Int) {
        // The index must lie within items, or this throws; each entry is one grid row.
        val rowItems = items[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top
        ) {
            // colIndex is the card's position within the row and keys the remembered focus and key
            // handlers.
            rowItems.forEachIndexed { colIndex, movie ->
                Box(modifier = Modifier.weight(1f)) {
                    // A movie counts as saved when it is in the favorites or the watchlist
                    val favIds = favoriteMovies.value.map { it.id }.toSet()
                    // Both sets are rebuilt for every card on each recomposition, and reading the
                    // states there makes the row recompose when either list changes.
                    val wlIds = watchlistMovies.value.map { it.id }.toSet()
                    // The handlers built with remember(colIndex) are kept per column, and the
                    // MutableState holders they get are read live, so the values inside those
                    // holders do not need to be keys.
                    TvPosterCard(
                        title = movie.name,
                        imageUrl = movie.posterUrl,
                        rating = movie.rating,
                        isFavorite = movie.id in favIds || movie.id in wlIds,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusProperties(remember(colIndex) { FocusLeftFirstColumn(colIndex) })
                            .then(
                                if (lastFocusedMovieId.value == "vod_grid_${movie.id}")
                                    Modifier.focusRequester(restoredCardFocusRequester)
                                else Modifier
                            )
                            .onPreviewKeyEvent(
                                remember(colIndex) { DrawerOpenKeyHandler(colIndex, isCategoryDrawerOpen) }
                            ),
                        onFocused = remember(selectedMovie, repository, movie, onCardFocused) {
                            // This is rebuilt when the card's movie or its callbacks change, so a
                            // recycled row never keeps an earlier movie's callback.
                            MovieFocusCallback(
                                repository, movie, onCardFocused, selectedMovie,
                                wasMovieDetailOpen, isRestoringFocus
                            )
                        },
                        onLongClick = remember(openMovieContextMenu, movie) {
                            // Keyed on the movie, so a long press opens the context menu for the
                            // movie this card currently shows.
                            VodMovieContextMenuAction(openMovieContextMenu, movie)
                        },
                        onClick = remember(mainListState, movie, repository) {
                            // The "vod_grid_" prefix matches the one compared with
                            // lastFocusedMovieId above, so the card that was opened can be found
                            // again.
                            VodMovieOpenAction(
                                mainListState, movie, repository, savedScrollIndex,
                                savedScrollOffset, lockedOriginKey, "vod_grid_"
                            )
                        }
                    )
                }
            }
            // Pad a short last row so its cards keep the grid width
            repeat(gridCols - rowItems.size) {
                // For example, with gridCols 5 and a last row of 3 movies, 2 spacers are added; a
                // row longer than gridCols gets a negative count, so no spacer is added.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
