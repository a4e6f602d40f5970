/*
 * Turns a content-type function over playlist configs into one taking an index, by looking up the
 * playlist at that position.
 */
package com.zenvato.streamtv.ui.components

import com.zenvato.streamtv.data.model.PlaylistConfig

private class PlaylistContentTypeLambda(
    private val contentType: (PlaylistConfig) -> Any?,
    private val items: List<PlaylistConfig>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
