/*
 * Renders one favorite movie as a 140 by 205 dp poster card and attaches its focus, key and click
 * behavior. A click opens the movie's detail, a long click fills the shared context menu state,
 * and a key preview sends D-pad up to the header when there is no channel row. Each handler object
 * is kept with remember, so recomposition reuses it until one of its keys changes.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.components.TvPosterCard

/**
 * index is the position in the row, and only index 0 can take firstRequester, only when
 * hasChannels is false.
 */
@Composable
internal fun FavoriteMovieItemContent(
    index: Int,
    movie: VodMovie,
    hasChannels: Boolean,
    firstRequester: FocusRequester,
    onBackToHeader: () -> Unit,
    onOpenMovieDetail: (VodMovie) -> Unit,
    favoriteMovies: State<List<VodMovie>>,
    repository: PlaylistRepository,
    watchlistMovies: State<List<VodMovie>>,
    contextMenuTarget: MutableState<ContextMenuTarget?>,
) {
    TvPosterCard(
        title = movie.name,
        imageUrl = movie.posterUrl,
        rating = movie.rating,
        width = 140.dp,
        height = 205.dp,
        // Without a channel row, the first movie takes the initial focus.
        modifier = Modifier
            .then(
                if (!hasChannels && index == 0) Modifier.focusRequester(firstRequester)
                else Modifier
            )
            .onPreviewKeyEvent(
                remember(hasChannels, onBackToHeader) { PreviewBackKeyHandler(hasChannels, onBackToHeader) }
            ),
        onLongClick = remember(movie, onOpenMovieDetail, favoriteMovies, repository, watchlistMovies) {
            // The action reads the favorite and watchlist State values at the moment of the long
            // click, so the menu flags match the lists at that time, not at creation.
            MovieLongClickAction(movie, onOpenMovieDetail, repository, favoriteMovies, watchlistMovies, contextMenuTarget)
        },
        onClick = remember(onOpenMovieDetail, movie) { MovieClickAction(onOpenMovieDetail, movie) },
    )
}
