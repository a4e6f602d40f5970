/*
 * Turns an item-based key lambda into the grid's index-based key callback; Compose requires unique
 * keys.
 */
package com.zenvato.streamtv.ui.screens.live

import com.zenvato.streamtv.data.model.MediaItem

class GridItemKey(
    private val key: (MediaItem) -> Any,
    private val items: List<MediaItem>
) : (Int) -> Any?{
    override operator fun invoke(index: Int): Any{
        return key(items[index])
    }
}
