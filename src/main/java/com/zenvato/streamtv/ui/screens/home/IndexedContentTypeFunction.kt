package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.MediaItem

class IndexedContentTypeFunction(private val items: List<MediaItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // No content type is assigned; the lookup only validates the index
        items[index]
        // Every row shares the same null content type, so any item can reuse any other's slot.
        return null
    }
}
