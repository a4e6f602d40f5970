package com.zenvato.streamtv.ui.screens.home

class IndexedItemContentType<T>(private val items: List<T>) : (Int) -> Any? {
    // All items share one content type; the lookup only checks the index.
    override fun invoke(index: Int): Any? {
        // Still indexes the list so an out-of-range index throws here, like the key lookup.
        items[index]
        return null
    }
}
