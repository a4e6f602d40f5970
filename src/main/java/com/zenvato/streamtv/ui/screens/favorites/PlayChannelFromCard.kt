/*
 * Click handler for a favorite card; it starts playback by passing the channel's name and
 * streamUrl to onPlayChannel.
 */
package com.zenvato.streamtv.ui.screens.favorites

import com.zenvato.streamtv.data.model.MediaItem

internal class PlayChannelFromCard(
    private val onPlayChannel: (title: String, url: String) -> Unit,
    private val channel: MediaItem
) : Function0<Unit> {
    override fun invoke() {
        onPlayChannel(channel.name, channel.streamUrl)
    }
}
