/*
 * Turns an item-based key lambda into a lazy list's index-based key callback; Compose requires
 * unique keys.
 */
package com.zenvato.streamtv.ui.screens.live

import com.zenvato.streamtv.data.model.Category

class ListItemKey(
    private val key: (Category) -> Any,
    private val items: List<Category>
) : (Int) -> Any?{
    override operator fun invoke(index: Int): Any{
        return key(items[index])
    }
}
