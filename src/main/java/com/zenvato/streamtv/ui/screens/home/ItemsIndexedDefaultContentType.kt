package com.zenvato.streamtv.ui.screens.home

/**
 * Gives every item a null content type, so all items share one type.
 */
internal class ItemsIndexedDefaultContentType(
    private val items: List<Any?>,
) : (Int) -> Any? {
    // No content type; the lookup still checks the index against the list.
    override fun invoke(index: Int): Any? = null.also { items[index] }
}
