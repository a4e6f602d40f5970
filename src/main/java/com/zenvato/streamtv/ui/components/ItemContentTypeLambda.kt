/*
 * Adapts a per-item content-type function to an index lookup over a fixed list.
 */
package com.zenvato.streamtv.ui.components

class ItemContentTypeLambda(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
