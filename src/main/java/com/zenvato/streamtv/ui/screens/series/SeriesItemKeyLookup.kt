/*
 * Lazy-list key lookup that passes each index and its item to the supplied key function.
 */
package com.zenvato.streamtv.ui.screens.series

internal class SeriesItemKeyLookup(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any =
        key(index, items[index])
}
