package com.zenvato.streamtv.ui.screens.live

/** Key function for the second indexed list. */
class IndexedItemKey2(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        // Throws IndexOutOfBoundsException if p1 is outside items.
        return key(p1, items[p1])
    }
}
