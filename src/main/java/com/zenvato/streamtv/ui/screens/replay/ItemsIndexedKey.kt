/*
 * Builds the lazy-list key for an index by passing the index and its item to the key function.
 */
package com.zenvato.streamtv.ui.screens.replay

class ItemsIndexedKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(index, items.get(index))
    }
}
