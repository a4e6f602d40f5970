/*
 * Gives each list item a content type. Every in-range index maps to null, so all items share one
 * type.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.MediaItem

class IndexedItemContentType(
    private val items: List<MediaItem>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return items[index]?.let { null } ?: null
    }
}
