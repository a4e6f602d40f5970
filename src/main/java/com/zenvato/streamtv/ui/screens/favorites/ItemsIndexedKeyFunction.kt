/*
 * Turns a key function that takes an index and an item into one that takes only the index, by
 * looking up items[index].
 */
package com.zenvato.streamtv.ui.screens.favorites

import com.zenvato.streamtv.data.model.SeriesItem

internal class ItemsIndexedKeyFunction(
    private val key: (Int, SeriesItem) -> Any,
    private val items: List<SeriesItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
