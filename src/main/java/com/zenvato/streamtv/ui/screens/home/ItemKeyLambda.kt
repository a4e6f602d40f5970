/*
 * Turns an (index, item) key function into an index-only key lookup.
 */
package com.zenvato.streamtv.ui.screens.home

private class ItemKeyLambda(
    private val key: (Int, Any?) -> Any?,
    private val items: List<*>
) : Function1<Int, Any?>{
    override fun invoke(index: Int): Any? = key(index, items[index])
}
