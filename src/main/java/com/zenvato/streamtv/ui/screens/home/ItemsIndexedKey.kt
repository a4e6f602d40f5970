/*
 * Derives a lazy-list key from an index by passing that index and its movie to the key function.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.VodMovie

private class ItemsIndexedKey(
    private val key: (index: Int, item: VodMovie) -> Any,
    private val items: List<VodMovie>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
