package com.zenvato.streamtv.ui.components

/**
 * Root key lambda for indexed LazyColumn items.
 *
 * Extracted from the anonymous lambda inside `ProfileSwitchDialog` — same body.
 */
private class ItemsIndexedKey(private val key: (Int, Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    /**
     * The item is looked up by index, so an index outside items throws.
     */
    override fun invoke(index: Int): Any = key(index, items[index])
}
