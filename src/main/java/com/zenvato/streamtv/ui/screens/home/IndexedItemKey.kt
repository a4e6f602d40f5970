package com.zenvato.streamtv.ui.screens.home

/**
 * Expone la clave de cada elemento de una lista como `(Int) -> Any?`,
 * calculada a partir de su índice y del elemento en esa posición.
 */
private class IndexedItemKey(
    private val key: (Int, Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    /**
     * Looks up items on every call, so the index must be within items' bounds or this throws.
     */
    override fun invoke(index: Int): Any? = key(index, items[index])
}
