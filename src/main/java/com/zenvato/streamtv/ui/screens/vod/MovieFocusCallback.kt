package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

// On-focus callback for a grid card
// GUARD: Do not override lastFocusedMovieId or fire onCardFocused if movie details overlay is open,
// or if focus is currently being restored
class MovieFocusCallback(
    private val repository: PlaylistRepository,
    private val movie: VodMovie,
    private val onCardFocused: (VodMovie) -> Unit,
    private val selectedMovie: State<VodMovie?>,
    private val wasMovieDetailOpen: MutableState<Boolean>,
    private val isRestoringFocus: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // All three checks must pass; while details are shown or focus is being restored, focus
        // events must not overwrite the saved card id.
        if (selectedMovie.value == null && !wasMovieDetailOpen.value && !isRestoringFocus.value) {
            // The "vod_grid_" prefix separates grid cards from trending ones that share a movie
            // id.
            repository.lastFocusedMovieId.value = "vod_grid_" + movie.id
            onCardFocused(movie)
        }
    }
}
