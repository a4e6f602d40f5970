/*
 * Reports a null content type for every resume rail index; out-of-range indexes throw.
 */
package com.zenvato.streamtv.ui.screens.vod

import com.zenvato.streamtv.data.model.ResumeWatchItem

class ResumeRailContentType(
    private val items: List<ResumeWatchItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = items[index].let { null }
}
