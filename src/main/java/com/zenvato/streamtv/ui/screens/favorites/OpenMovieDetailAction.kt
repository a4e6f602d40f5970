/*
 * Holds a movie and a callback, so invoking it calls onOpenMovieDetail with that movie.
 */
package com.zenvato.streamtv.ui.screens.favorites

import com.zenvato.streamtv.data.model.VodMovie

private class OpenMovieDetailAction(
    private val onOpenMovieDetail: (VodMovie) -> Unit,
    private val movie: VodMovie
) : () -> Unit {
    override fun invoke() {
        onOpenMovieDetail(movie)
    }
}
