package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

/** Ouvre le menu contextuel d'un film de "Ma Liste" : ouvrir la fiche ou le retirer de la liste. */
internal class FavoriteMovieMenuAction(
    private val movie: VodMovie,
    private val handleOpenMovieDetail: (VodMovie) -> Unit,
    private val repository: PlaylistRepository,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>,
) {
    /**
     * Publishing a non-null target is what opens the menu; the callbacks capture this movie.
     */
    operator fun invoke() {
        // Removal goes through a toggle, so it only removes if the movie is currently in the
        // watchlist.
        contextMenuTarget.value = ContextMenuTarget.Favorite(
            id = movie.id,
            title = movie.name,
            subtitle = "Film • Ma Liste",
            imageUrl = movie.posterUrl,
            onOpen = { handleOpenMovieDetail(movie) },
            onRemoveFavorite = { repository.toggleWatchlistMovie(movie) },
        )
    }
}
