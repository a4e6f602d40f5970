/*
 * Reads the item at the index, then returns null as its content type.
 */
package com.zenvato.streamtv.ui.screens.home

private class ItemTypeLambda2(
    private val items: List<*>
) : Function1<Int, Any?>{
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
