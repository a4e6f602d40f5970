/*
 * Turns a per-item key function into an index lookup; an index outside the list throws.
 */
package com.zenvato.streamtv.ui.components

class ItemKeyLambda(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
