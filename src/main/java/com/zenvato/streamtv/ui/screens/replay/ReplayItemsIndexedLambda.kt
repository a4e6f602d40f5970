package com.zenvato.streamtv.ui.screens.replay

import kotlin.jvm.internal.Lambda

// Default content type for the replays itemsIndexed call: every item gets null.
internal class ReplayItemsIndexedLambda(
    private val items: List<*>,
) : Lambda<Any?>(1), Function1<Int, Any?> {
    /**
     * Arity 1 matches Function1; index must be within items' bounds or the lookup throws
     * IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        // Index lookup kept from the inlined default; its result is unused.
        items[index]
        // A null content type places every replay item in one shared reuse group.
        return null
    }
}
