/*
 * Turns a two-argument key function into an index-only one by looking up items[i] and passing the
 * index and that item to key.
 */
package com.zenvato.streamtv.ui.components

import com.zenvato.streamtv.data.model.SeriesItem

private class SeriesItemKey(
    private val key: (Int, SeriesItem) -> Any,
    private val items: List<SeriesItem>,
) : Function1<Int, Any> {
    override fun invoke(i: Int) = key(i, items[i])
}
