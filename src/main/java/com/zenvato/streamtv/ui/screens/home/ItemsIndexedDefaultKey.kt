/*
 * Maps an index to a list key by calling key with its item.
 */
package com.zenvato.streamtv.ui.screens.home

internal class ItemsIndexedDefaultKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
