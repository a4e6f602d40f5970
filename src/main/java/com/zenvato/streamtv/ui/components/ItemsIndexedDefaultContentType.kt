/*
 * Implements (Int) -> Any? as a content-type function that gives every index null; reading
 * items[index] first still makes an out-of-range index throw.
 */
package com.zenvato.streamtv.ui.components

/**
 * Root default content-type lambda for indexed LazyColumn items.
 *
 * Extracted from the anonymous lambda inside `ProfileSwitchDialog` — same body.
 */
private class ItemsIndexedDefaultContentType(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The read keeps the index bounds check, but every item gets a null content type.
        items[index]
        return null
    }
}
