/*
 * Open action of the context menu; like the card click, it passes the channel's name and streamUrl
 * to onPlayChannel.
 */
package com.zenvato.streamtv.ui.screens.favorites

import com.zenvato.streamtv.data.model.MediaItem

internal class PlayChannelFromMenu(
    private val onPlayChannel: (title: String, url: String) -> Unit,
    private val channel: MediaItem
) : Function0<Unit> {
    override fun invoke() {
        onPlayChannel(channel.name, channel.streamUrl)
    }
}
