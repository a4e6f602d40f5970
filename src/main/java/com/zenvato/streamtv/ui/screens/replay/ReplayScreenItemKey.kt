/*
 * Adapts a two-argument key function into an index-only function by looking up the item at each
 * index.
 */
package com.zenvato.streamtv.ui.screens.replay

import com.zenvato.streamtv.data.model.MediaItem

internal class ReplayScreenItemKey(
    private val key: (index: Int, item: MediaItem) -> Any,
    private val items: List<MediaItem>
) : (Int) -> Any {
    override fun invoke(index: Int) =
        key(index, items[index])
}
