/*
 * Adapts a key function of index and item to an index-only lookup.
 */
package com.zenvato.streamtv.ui.screens.home

class IndexedItemKey<T>(private val key: (Int, T) -> Any, private val items: List<T>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
