/*
 * Gives each lazy-list index a null content type after first reading that item.
 */
package com.zenvato.streamtv.ui.screens.replay

class ItemsIndexedContentType(
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items.get(index)
        return null
    }
}
