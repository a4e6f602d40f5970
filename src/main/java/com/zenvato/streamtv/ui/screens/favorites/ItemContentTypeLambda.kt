package com.zenvato.streamtv.ui.screens.favorites

import com.zenvato.streamtv.data.model.MediaItem

/**
 * Returns no content type. The lookup still throws for an index outside items.
 */
class ItemContentTypeLambda(
    private val items: List<MediaItem>
) : Function1<Int, Any?> {
    // Favorites declare no content type; the item is only looked up.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
