package com.zenvato.streamtv.ui.screens.vod

/**
 * Maps a list index to the item key computed by [key] for the item at that index.
 */
class ItemKeyLambda(
    private val key: (Int, com.zenvato.streamtv.data.model.VodMovie) -> String,
    private val items: List<com.zenvato.streamtv.data.model.VodMovie>,
) : Function1<Int, String> {
    /**
     * Throws IndexOutOfBoundsException when index is outside items, as the list would.
     */
    override fun invoke(index: Int): String = key(index, items[index])
}
