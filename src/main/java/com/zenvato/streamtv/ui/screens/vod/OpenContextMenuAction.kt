package com.zenvato.streamtv.ui.screens.vod

import com.zenvato.streamtv.data.model.VodMovie

// Opens the context menu for the given movie
class OpenContextMenuAction(
    private val openMovieContextMenu: (VodMovie) -> Unit,
    private val movie: VodMovie,
) : () -> Unit {
    /**
     * Captures the movie at creation, so the menu opens for that card even if the list changes
     * later.
     */
    override fun invoke() {
        openMovieContextMenu(movie)
    }
}
