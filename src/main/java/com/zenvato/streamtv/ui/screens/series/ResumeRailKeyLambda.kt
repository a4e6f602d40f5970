/*
 * Builds each rail item's list key by passing the index and the item at that index to the given
 * key function.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.ResumeWatchItem

class ResumeRailKeyLambda(private val key: Function2<Int,Any,Any>, private val items: List<ResumeWatchItem>) : Function1<Int,Any?> {
    override fun invoke(index: Int): Any? = key(index, items[index])
}
