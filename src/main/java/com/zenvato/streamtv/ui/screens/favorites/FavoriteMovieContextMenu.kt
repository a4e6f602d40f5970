/*
 * Builds a click action that opens a movie's context menu by storing a ContextMenuTarget.Favorite
 * in the shared state. The menu's remove action takes the movie out of both the favourites and the
 * watchlist.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

private fun FavoriteMovieContextMenu(
    movie: VodMovie,
    onOpenMovieDetail: (VodMovie) -> Unit,
    repository: PlaylistRepository,
    favoriteMovies: State<List<VodMovie>>,
    watchlistMovies: State<List<VodMovie>>,
    contextMenuTarget: MutableState<ContextMenuTarget?>
): () -> Unit = {
    contextMenuTarget.value = ContextMenuTarget.Favorite(
        id = movie.id,
        title = movie.name,
        subtitle = "Film • Note IMDb ${movie.rating ?: "8.0"}",
        imageUrl = movie.posterUrl,
        onOpen = { onOpenMovieDetail(movie) },
        onRemoveFavorite = {
            if (favoriteMovies.value.any { it.id == movie.id }) {
                // The id is checked against the current list first, so toggling never adds a movie
                // that is missing from favourites. The watchlist check below works the same way.
                repository.toggleFavoriteMovie(movie)
            }
            if (watchlistMovies.value.any { it.id == movie.id }) {
                repository.toggleWatchlistMovie(movie)
            }
        }
    )
}
