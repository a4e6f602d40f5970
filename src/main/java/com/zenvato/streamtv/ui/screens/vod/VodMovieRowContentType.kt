package com.zenvato.streamtv.ui.screens.vod

/**
 * The items list is never read.
 */
class VodMovieRowContentType(
    private val items: List<Any?>
) : (Int) -> Any {

    // Every grid row shares the same content type.
    override fun invoke(index: Int): Any {
        return "movie_grid_row"
    }
}
