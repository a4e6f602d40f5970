/*
 * Maps a list index to the key that the given function computes for the string at that position.
 */
package com.zenvato.streamtv.ui.components

private class CategoryFilterKeyLambda(
    private val key: (String) -> Any,
    private val items: List<String>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
