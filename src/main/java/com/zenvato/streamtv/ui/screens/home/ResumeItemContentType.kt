/*
 * Gives every resume item a null content type, after indexing the list so an out-of-range index
 * throws.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.ResumeWatchItem

class ResumeItemContentType(
    private val items: List<ResumeWatchItem>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index] // Проверка границ индекса
        return null
    }
}
