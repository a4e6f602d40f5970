/*
 * Gives every list index the same content type, "poster", after reading that index from items, so
 * an out-of-range index throws.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem

class IndexedSeriesContentType(
    private val items: List<SeriesItem>,
) : (Int) -> String {
    override fun invoke(index: Int): String {
        items[index]
        return "poster"
    }
}
