/*
 * Gives every in-range index of items the same grid-row content type.
 */
package com.zenvato.streamtv.ui.screens.series

class IndexedItemContentType(private val items: List<Any?>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        items[index]
        return "series_grid_row"
    }
}
