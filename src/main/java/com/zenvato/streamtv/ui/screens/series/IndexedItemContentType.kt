/*
 * Checks the index against items, then always returns a null content type.
 */
package com.zenvato.streamtv.ui.screens.series

internal class IndexedItemContentType<T>(private val items: List<T>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside the list throws here.
        items[index]
        return null
    }
}
