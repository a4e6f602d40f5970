/*
 * Selection action for one channel: it makes that channel the preview and stores its id as the
 * repository's last selected live channel.
 */
package com.zenvato.streamtv.ui.screens.live

import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class SelectChannelAction(
    private val channel: MediaItem,
    private val repository: PlaylistRepository,
    private val previewChannel: MutableState<MediaItem?>,
) : () -> Unit {

    override fun invoke() {
        // The id check skips both writes when this channel is already the preview.
        if (previewChannel.value?.id != channel.id) {
            previewChannel.value = channel
            repository.lastSelectedLiveChannelId.value = channel.id
        }
    }
}
