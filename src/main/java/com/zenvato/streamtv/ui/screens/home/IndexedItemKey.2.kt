/*
 * Adapts a key function over index and item to the lazy list's index-only key callback by looking
 * up the item at that index.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.MediaItem

class IndexedItemKey(
    private val key: (Int, MediaItem) -> Any,
    private val items: List<MediaItem>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any {
        return key.invoke(index, items[index])
    }
}
