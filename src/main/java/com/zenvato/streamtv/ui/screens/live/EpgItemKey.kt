/*
 * Adapts an (index, item) key function to an index-only key by looking up items[index].
 */
package com.zenvato.streamtv.ui.screens.live

import com.zenvato.streamtv.data.model.MediaItem

class EpgItemKey(
    private val key: (Int, MediaItem) -> Any,
    private val items: List<MediaItem>
) : (Int) -> Any {
    
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
