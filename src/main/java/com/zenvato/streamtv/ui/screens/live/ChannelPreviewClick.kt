package com.zenvato.streamtv.ui.screens.live

import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.model.MediaItem

// The click behavior each channel row needs: tapping the row that's already playing
// promotes that live stream to fullscreen, while any other row just swaps the
// preview pane's channel.
class ChannelPreviewClick(
    private val isCurrent: Boolean,
    private val onExpandToFullscreen: (name: String, url: String) -> Unit,
    private val channel: MediaItem,
    private val previewChannel: MutableState<MediaItem?>
) : () -> Unit {
    /**
     * The row's playing state is fixed at construction, so a new instance is needed whenever the
     * current channel changes.
     */
    override operator fun invoke() {
        if (isCurrent) {
            onExpandToFullscreen(channel.name, channel.streamUrl)
        } else {
            previewChannel.value = channel
        }
    }
}
