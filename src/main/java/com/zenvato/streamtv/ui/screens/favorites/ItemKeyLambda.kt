/*
 * Maps a row index to its lazy-list key by passing the index and its item to key.
 */
package com.zenvato.streamtv.ui.screens.favorites

import com.zenvato.streamtv.data.model.MediaItem

class ItemKeyLambda(
    private val key: (Int, MediaItem) -> Any,
    private val items: List<MediaItem>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
