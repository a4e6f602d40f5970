/*
 * Builds a click action that passes the channel's name and stream URL to the player navigator.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.MediaItem

internal fun buildPlayChannelAction(channel: MediaItem, onNavigateToPlayer: (String, String) -> Unit): () -> Unit = {
    onNavigateToPlayer(channel.name, channel.streamUrl)
}
