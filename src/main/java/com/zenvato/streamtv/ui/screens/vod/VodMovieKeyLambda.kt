package com.zenvato.streamtv.ui.screens.vod

import com.zenvato.streamtv.data.model.VodMovie

/**
 * Aplica [key] al índice de fila y al elemento correspondiente.
 */
internal class VodMovieKeyLambda(
    private val key: (Int, VodMovie) -> Any,
    private val items: List<VodMovie>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException when the index is outside items, so the key must be built
     * over the same list the rows come from.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
