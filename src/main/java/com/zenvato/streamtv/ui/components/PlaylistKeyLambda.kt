/*
 * Adapts a playlist key function into a lookup by index, so each list position yields the key of
 * the playlist stored there.
 */
package com.zenvato.streamtv.ui.components

import com.zenvato.streamtv.data.model.PlaylistConfig

private class PlaylistKeyLambda(
    private val key: (PlaylistConfig) -> Any,
    private val items: List<PlaylistConfig>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
