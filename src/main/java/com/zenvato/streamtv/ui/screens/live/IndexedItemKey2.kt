package com.zenvato.streamtv.ui.screens.live

/** Key function for the second indexed list. */
class IndexedItemKey2(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException if index is outside items.
        return key(index, items[index])
    }
}
