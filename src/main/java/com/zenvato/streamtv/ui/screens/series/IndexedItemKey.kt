/*
 * Builds a list key by passing each index and its item to key.
 */
package com.zenvato.streamtv.ui.screens.series

internal class IndexedItemKey<T>(
    private val key: (Int, T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
