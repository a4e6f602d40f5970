/*
 * Binds a movie to a context-menu callback as a no-argument function that opens its menu.
 */
package com.zenvato.streamtv.ui.screens.vod

import com.zenvato.streamtv.data.model.VodMovie

internal class VodMovieContextMenuAction(
    private val openMovieContextMenu: (VodMovie) -> Unit,
    private val movie: VodMovie,
) : () -> Unit {
    override fun invoke() {
        openMovieContextMenu(movie)
    }
}
