/*
 * Gives every list index the content type "poster". The cast runs first and requires the item to
 * be a SeriesItem, so any other item type throws.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem

internal class SeriesContentTypeLookup(private val items: List<Any?>) : Function1<Int, String> {
    override fun invoke(index: Int): String =
        when (@Suppress("UNCHECKED_CAST") (items[index] as SeriesItem)) {
            else -> "poster"
        }
}
