package com.zenvato.streamtv.ui.screens.live

/** Default `contentType` of the channel grid items: null for every item. */
object GridItemDefaultKey : (Any?) -> Any?{
    /**
     * Returning null gives every channel tile the same content type, so all tiles share one reuse
     * pool.
     */
    override operator fun invoke(item: Any?): Any?{
        return null
    }
}
