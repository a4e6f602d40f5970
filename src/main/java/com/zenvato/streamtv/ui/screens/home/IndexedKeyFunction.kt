/*
 * Turns a key function over (index, item) into a lookup by index alone, reading items[index]
 * first.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.MediaItem

class IndexedKeyFunction(private val key: (Int, MediaItem) -> Any?, private val items: List<MediaItem>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(index, items[index])
}
