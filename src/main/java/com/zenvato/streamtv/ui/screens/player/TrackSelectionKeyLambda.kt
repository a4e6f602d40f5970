/*
 * Adapts a caller's key function so each list index yields its item's key.
 */
package com.zenvato.streamtv.ui.screens.player

class TrackSelectionKeyLambda(
    private val key: (Int, TrackItemModel) -> Any,
    private val items: List<TrackItemModel>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
