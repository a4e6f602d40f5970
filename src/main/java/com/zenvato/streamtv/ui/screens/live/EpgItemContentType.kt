/*
 * Gives every in-range index a null content type; an out-of-range index throws.
 */
package com.zenvato.streamtv.ui.screens.live

import com.zenvato.streamtv.data.model.MediaItem

class EpgItemContentType(
    private val items: List<MediaItem>
) : (Int) -> Any? {
    
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
