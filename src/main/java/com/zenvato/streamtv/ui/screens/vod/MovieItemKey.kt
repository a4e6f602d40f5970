package com.zenvato.streamtv.ui.screens.vod

import com.zenvato.streamtv.data.model.VodMovie

// Item key for the rail: delegates to the key function with the item at the index.
private class MovieItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<VodMovie>
) : (Int) -> Any {
    /**
     * Indexing the list throws for an index outside its bounds, so the rail's item count must
     * match this list.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
