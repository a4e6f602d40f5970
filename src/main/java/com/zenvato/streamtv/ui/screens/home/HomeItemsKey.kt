/*
 * Turns an (index, item) key function into a per-index key lookup for lazy lists.
 */
package com.zenvato.streamtv.ui.screens.home

@Suppress("NOTHING_TO_INLINE")
inline fun <T> List<T>.homeItemsKey(crossinline key: (index: Int, item: T) -> Any): (Int) -> Any = object : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, this@homeItemsKey[index])
}
