/*
 * Adapts a key function taking (index, item) into one taking only an index, looking the item up in
 * items.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem

class IndexedSeriesKey(
    private val key: (Int, SeriesItem) -> Any,
    private val items: List<SeriesItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
