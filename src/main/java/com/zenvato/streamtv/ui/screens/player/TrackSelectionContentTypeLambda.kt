package com.zenvato.streamtv.ui.screens.player

class TrackSelectionContentTypeLambda(
    private val items: List<TrackItemModel>,
) : Function1<Int, Any?> {
    // The item is looked up, but every row shares the same (null) content type.
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
