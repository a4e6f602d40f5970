/*
 * Maps an index to null for every item, after reading items[i], which throws for an index outside
 * the list.
 */
package com.zenvato.streamtv.ui.components

import com.zenvato.streamtv.data.model.SeriesItem

private class SeriesItemContentType(
    private val items: List<SeriesItem>,
) : Function1<Int, Any?> {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
