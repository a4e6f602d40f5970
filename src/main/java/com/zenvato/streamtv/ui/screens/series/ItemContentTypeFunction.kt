/*
 * Returns the constant content type "poster" for every valid index, so all items share one type.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem

class ItemContentTypeFunction(private val items: List<SeriesItem>, ) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        val s = items[i]
        return "poster"
    }
}
