package com.zenvato.streamtv.ui.screens.replay

// Default content type for the replays itemsIndexed call: every item gets null.
internal class ReplayItemsIndexedLambda(
    private val items: List<*>,
) : Function1<Int, Any?> {
    /**
     * index must be within items' bounds or the lookup throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        // Index lookup kept from the inlined default; its result is unused.
        items[index]
        // A null content type places every replay item in one shared reuse group.
        return null
    }
}
