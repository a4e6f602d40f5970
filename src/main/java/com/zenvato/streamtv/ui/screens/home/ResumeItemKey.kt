/*
 * Builds each row's key by passing the index and its resume item to the supplied key function.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.ResumeWatchItem

class ResumeItemKey(
    private val key: (Int, ResumeWatchItem) -> Any,
    private val items: List<ResumeWatchItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
