/*
 * Zero-argument action that passes its fixed channel and nowTitle string to openChannelFullscreen
 * each time it is invoked.
 */
package com.zenvato.streamtv.ui.screens.live

import com.zenvato.streamtv.data.model.MediaItem

internal class OpenFullscreenAction(
    private val openChannelFullscreen: (MediaItem, String) -> Unit,
    private val channel: MediaItem,
    private val nowTitle: String,
) : () -> Unit {

    override fun invoke() {
        openChannelFullscreen(channel, nowTitle)
    }
}
