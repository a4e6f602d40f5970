/*
 * Turns an (index, item) key function into an index-only one by looking up items[index].
 */
package com.zenvato.streamtv.ui.screens.vod

import com.zenvato.streamtv.data.model.ResumeWatchItem

class ResumeRailItemKey(
    private val key: (Int, ResumeWatchItem) -> Any,
    private val items: List<ResumeWatchItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
