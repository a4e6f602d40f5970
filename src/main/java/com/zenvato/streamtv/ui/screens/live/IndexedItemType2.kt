package com.zenvato.streamtv.ui.screens.live

/** Content type function for the second indexed list. */
class IndexedItemType2(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Indexing still throws for an out-of-range index, although every item gets the same null
        // content type.
        items[index]
        return null
    }
}
