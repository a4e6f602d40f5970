/*
 * Supplies a lazy-list content type for each index, and it returns null for every movie.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.VodMovie

private class ItemsIndexedContentType(
    private val items: List<VodMovie>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = items[index]?.let { null }
}
