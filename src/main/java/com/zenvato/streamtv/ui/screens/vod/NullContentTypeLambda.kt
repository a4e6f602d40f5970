package com.zenvato.streamtv.ui.screens.vod

/** Content type for each item; always null. */
class NullContentTypeLambda(
    private val items: List<com.zenvato.streamtv.data.model.VodMovie>,
) : Function1<Int, Nothing?> {
    override fun invoke(index: Int): Nothing? {
        // The read keeps the same out-of-range failure as the key lambda.
        items[index]
        return null
    }
}
