package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem

/**
 * Clave de cada item: aplica [key] al índice y al item de esa posición.
 */
class ItemKeyFunction(
    private val key: (Int, Any?) -> Any,
    private val items: List<SeriesItem>,
) : (Int) -> Any {
    /**
     * Throws IndexOutOfBoundsException if index is outside items; the lazy list only asks for
     * indices below its item count.
     */
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
