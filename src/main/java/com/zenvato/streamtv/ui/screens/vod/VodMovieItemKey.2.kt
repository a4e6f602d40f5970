/*
 * Adapts a two-argument key function to an index-only lookup by fetching items[index]; an
 * out-of-range index throws.
 */
package com.zenvato.streamtv.ui.screens.vod

class VodMovieItemKey(
    private val key: (Int, Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
