/*
 * Binds a movie to a card-focus callback; invoking it stores the movie's top-row focus key in the
 * repository, then notifies the callback.
 */
package com.zenvato.streamtv.ui.screens.vod

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class VodMovieFocusAction(
    private val repository: PlaylistRepository,
    private val movie: VodMovie,
    private val onCardFocused: (VodMovie) -> Unit,
) : () -> Unit {
    override fun invoke() {
        repository.lastFocusedMovieId.value = "vod_top_${movie.id}"
        onCardFocused(movie)
    }
}
