/*
 * Draws one row of a poster grid inside a lazy list: the row at the given index of the pre-split
 * movie list becomes equal-width poster cards, padded with spacers up to the column count. For
 * each card it derives highlight, watch progress and watched flags from the lists and repository,
 * attaches focus requesters, and installs a key handler built from the neighbouring requesters. It
 * also builds click, long-click and trailer-button callbacks for each card. The mutable states
 * passed in are shared with the caller and handed on to those handlers and callbacks.
 */
package app.vod.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import app.playlist.PlaylistRepository
import app.series.EpisodeKeyEventHandler
import app.series.FocusOrderSetter
import app.series.GridItemClickAction
import app.ui3.MediaCards
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.CoroutineScope

/**
 * movies holds the grid already split into rows; a row shorter than columns is padded at its end.
 */
class MovieGridRenderer(
    private val movies: List<List<VodMovie>>,
    private val columns: Int,
    private val featuredMovies: List<VodMovie>,
    private val recentMovies: List<VodMovie>,
    private val enableFocus: Boolean,
    private val showTitles: Boolean,
    private val showRatings: Boolean,
    private val showPosters: Boolean,
    private val viewModel: PlaylistRepository,
    private val firstFocusModifier: FocusRequester,
    private val selectedFocusModifier: FocusRequester,
    private val coroutineScope: CoroutineScope,
    private val navigationState: LazyListState,
    private val onMovieFocus: () -> Unit,
    private val selectedIndex: MutableState<Int?>,
    private val onMovieSelected: (VodMovie) -> Unit,
    private val posterSizes: MutableState<Map<*, *>?>,
    private val focusedKey: MutableState<String?>,
    private val leftFocusRequester: FocusRequester?,
    private val rightFocusRequester: FocusRequester?,
    private val upFocusRequester: FocusRequester?,
    private val downFocusRequester: FocusRequester?,
    private val loadingState: MutableState<String?>,
    private val onTrailerRequest: (VodMovie) -> Unit,
    private val trailerUrlState: MutableState<String?>,
    private val trailerLoadingState: MutableState<String?>,
    private val focusRequestState: MutableState<Boolean>,
    private val ratingFilterState: MutableState<String?>,
    private val detailsState: MutableState<Boolean>
) {
    /**
     * index must be a valid row of movies, since movies[index] throws otherwise.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val rowMovies = movies[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // position counts cards in this row from 0 and feeds the focus test, the focus order
            // and the key handler.
            var position = 0
            for (movie in rowMovies) {
                // weight(1f) on every card and spacer splits the row width equally after the 14dp
                // gaps.
                Box(modifier = Modifier.weight(1f)) {
                    // A movie is highlighted when it appears in either list
                    val isHighlighted = featuredMovies.any { it.id == movie.id } ||
                        recentMovies.any { it.id == movie.id }
                    // Only the very first card of the grid takes the initial focus
                    val requestInitialFocus = !enableFocus && !showTitles && !showRatings && !showPosters &&
                        index == 0 && position == 0
                    val streamUrl = movie.streamUrl
                    // Progress is fetched again only when the stream URL or the posterSizes map
                    // changes; other recompositions reuse the remembered value.
                    val progress = remember(streamUrl, posterSizes.value) {
                        viewModel.getWatchProgress(movie.streamUrl)
                    }
                    // At 0.9 or more, e.g. 0.95, the card counts as watched; below that, e.g.
                    // 0.85, only the repository's own watched flag can mark it.
                    val isWatched = progress >= 0.9f || viewModel.hasWatched(movie.streamUrl)
                    val focusOrder = remember(position) { FocusOrderSetter(position, 1) }
                    // For movie id 42 the key is vod_grid_42; the matching card gets
                    // selectedFocusModifier so the caller can focus it.
                    val isPlaylistReady = focusedKey.value == "vod_grid_${movie.id}"
                    // Each then() adds a requester only when its condition holds, so a card
                    // carries none, one or both.
                    val cardModifier: Modifier = Modifier
                        .fillMaxWidth()
                        .focusProperties(focusOrder)
                        .then(
                            if (requestInitialFocus) Modifier.focusRequester(firstFocusModifier) else Modifier
                        )
                        .then(if (isPlaylistReady) Modifier.focusRequester(selectedFocusModifier) else Modifier)
                    // The directional requesters and loadingState are not keys, so a remembered
                    // handler keeps the ones it was built with until a listed key changes.
                    val keyHandler = remember(
                        index, coroutineScope, navigationState, showPosters, onMovieFocus,
                        showRatings, showTitles, enableFocus, position
                    ) {
                        EpisodeKeyEventHandler(
                            index, coroutineScope, position, navigationState, showPosters, leftFocusRequester,
                            onMovieFocus, showRatings, rightFocusRequester, showTitles, upFocusRequester,
                            enableFocus, downFocusRequester, loadingState, 1
                        )
                    }
                    // onKeyEvent uses the handler's Boolean result to decide whether the key event
                    // is consumed.
                    val modifier = cardModifier.onKeyEvent(keyHandler)
                    // Rebuilt only when selectedIndex, the repository or the movie changes; the
                    // trailer states and callback are captured but are not keys.
                    val onClick = remember(selectedIndex, viewModel, movie) {
                        GridItemClickAction(
                            viewModel, movie, onTrailerRequest, selectedIndex,
                            trailerUrlState, trailerLoadingState, 1
                        )
                    }
                    val onLongClick = remember(onMovieSelected, movie) {
                        MovieSelectAction(onMovieSelected, movie, 3)
                    }
                    val onTrailerClick = remember(navigationState, movie, viewModel) {
                        MovieOptionsAction(
                            navigationState, movie, viewModel, focusRequestState,
                            ratingFilterState, detailsState, 3
                        )
                    }
                    MediaCards.PosterCard(
                        title = movie.name,
                        imageUrl = movie.posterUrl,
                        rating = movie.rating,
                        isHighlighted = isHighlighted,
                        isWatched = isWatched,
                        progress = progress,
                        modifier = modifier,
                        onClick = onClick,
                        onLongClick = onLongClick,
                        onTrailerClick = onTrailerClick
                    )
                }
                // Incremented after each Box so the next card sees the next position.
                position++
            }
            // Fill the rest of an incomplete row so the cards keep their width
            repeat(columns - rowMovies.size) {
                // With 5 columns and 3 movies two spacers are added; a full row gives a count of
                // zero and adds none.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
