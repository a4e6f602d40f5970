/*
 * Adapts an item-based contentType lambda to a lazy grid's index-based callback by looking up
 * items[index].
 */
package com.zenvato.streamtv.ui.screens.live

import com.zenvato.streamtv.data.model.MediaItem

class GridItemContentType(
    private val contentType: (MediaItem) -> Any?,
    private val items: List<MediaItem>
) : (Int) -> Any?{
    override operator fun invoke(index: Int): Any?{
        return contentType(items[index])
    }
}
