/*
 * Gives every resume rail index a null content type; indexing items first makes an out-of-range
 * index throw.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.ResumeWatchItem

class ResumeRailContentTypeLambda(private val items: List<ResumeWatchItem>) : Function1<Int,Any?> {
    override fun invoke(index: Int): Any? { items[index]; return null }
}
