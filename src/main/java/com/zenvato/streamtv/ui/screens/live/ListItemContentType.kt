/*
 * Adapts an item-based contentType lambda to a lazy list's index-based callback by looking up
 * items[index].
 */
package com.zenvato.streamtv.ui.screens.live

import com.zenvato.streamtv.data.model.Category

class ListItemContentType(
    private val contentType: (Category) -> Any?,
    private val items: List<Category>
) : (Int) -> Any?{
    override operator fun invoke(index: Int): Any?{
        return contentType(items[index])
    }
}
