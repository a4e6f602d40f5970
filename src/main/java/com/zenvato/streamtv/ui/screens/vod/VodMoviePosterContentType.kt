/*
 * Gives every index the same "poster" content type, though an out-of-range index still throws.
 */
package com.zenvato.streamtv.ui.screens.vod

import com.zenvato.streamtv.data.model.VodMovie

internal class VodMoviePosterContentType(
    private val items: List<VodMovie>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        @Suppress("UNUSED_VARIABLE")
        val movie = items[index]
        return "poster"
    }
}
