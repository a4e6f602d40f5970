package com.zenvato.streamtv.ui.screens.live

/** Key function for the categories list items. */
class IndexedItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException if index is outside items.
        return key(index, items[index])
    }
}
