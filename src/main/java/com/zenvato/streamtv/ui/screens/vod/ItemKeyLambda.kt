package com.zenvato.streamtv.ui.screens.vod

/**
 * Maps a list index to the item key computed by [key] for the item at that index.
 */
class ItemKeyLambda(
    private val key: (Int, com.zenvato.streamtv.data.model.VodMovie) -> String,
    private val items: List<com.zenvato.streamtv.data.model.VodMovie>,
) : Function1<Int, String> {
    /**
     * Throws IndexOutOfBoundsException when p1 is outside items, as the list would.
     */
    override fun invoke(p1: Int): String = key(p1, items[p1])
}
