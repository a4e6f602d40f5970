package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.VodMovie

/**
 * Turns an index into a list key by looking the movie up in items; an index outside items throws.
 */
private class ItemsIndexedKey(
    private val key: (index: kotlin.Int, item: com.zenvato.streamtv.data.model.VodMovie) -> kotlin.Any,
    private val items: List<VodMovie>,
) : kotlin.jvm.functions.Function1<kotlin.Int, kotlin.Any> {
    override fun invoke(index: Int): Any = key(index, items[index])
}
