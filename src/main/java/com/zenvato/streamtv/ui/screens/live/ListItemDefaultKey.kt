package com.zenvato.streamtv.ui.screens.live

/** Default `contentType` of the category list items: null for every item. */
object ListItemDefaultKey : (Any?) -> Any?{
    /**
     * Returning null gives every item the same content type, so all items share one reuse pool.
     */
    override operator fun invoke(item: Any?): Any?{
        return null
    }
}
