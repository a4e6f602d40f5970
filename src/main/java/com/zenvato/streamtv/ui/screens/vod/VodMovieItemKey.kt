/*
 * Adapts a (index, movie) key function into an index-only key lookup over a movie list.
 */
package com.zenvato.streamtv.ui.screens.vod

import com.zenvato.streamtv.data.model.VodMovie

class VodMovieItemKey(
    private val key: (Int, VodMovie) -> Any,
    private val items: List<VodMovie>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
