/*
 * Adapts a per-item content-type function over a list of strings into one taking a list index; an
 * index outside the list throws.
 */
package com.zenvato.streamtv.ui.components

private class CategoryFilterContentTypeLambda(
    private val contentType: (String) -> Any?,
    private val items: List<String>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
