/*
 * Gives every index in the movie list the same recycling content type, "poster".
 */
package com.zenvato.streamtv.ui.screens.vod

import com.zenvato.streamtv.data.model.VodMovie

/** Content type for item recycling */
class VodMovieItemContentType(
    private val items: List<VodMovie>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        items[index]
        return "poster"
    }
}
