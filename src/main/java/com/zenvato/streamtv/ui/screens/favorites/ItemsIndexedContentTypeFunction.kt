package com.zenvato.streamtv.ui.screens.favorites

import com.zenvato.streamtv.data.model.SeriesItem

/**
 * Content-type lookup for series cards, which always returns null.
 */
internal class ItemsIndexedContentTypeFunction(
    private val items: List<SeriesItem>
) : (Int) -> Any? {
    // All series cards share the default (null) content type.
    override fun invoke(index: Int): Any? {
        // The lookup still throws on an index outside the list, even though the result is unused.
        items[index]
        return null
    }
}
