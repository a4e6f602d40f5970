package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.VodMovie

/** Action d'ouverture de la fiche détaillée d'un film. */
internal class OpenMovieDetailAction(
    private val handleOpenMovieDetail: (VodMovie) -> Unit,
    private val movie: VodMovie,
) {
    /**
     * Forwards the stored movie, so the call site needs no lambda capturing it.
     */
    operator fun invoke() = handleOpenMovieDetail(movie)
}
