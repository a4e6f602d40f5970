/*
 * Gives lazy lists a content-type lookup that returns null for each valid index.
 */
package com.zenvato.streamtv.ui.screens.home

@Suppress("NOTHING_TO_INLINE")
inline fun <T> List<T>.homeItemsContentType(): (Int) -> Any? = object : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = this@homeItemsContentType[index]
        return null
    }
}
