package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig

suspend fun applyPlaylistContinuation(
    manager: PlaylistRepository,
    config: PlaylistConfig
) {
    // Switches to the given config directly.
    manager.switchToPlaylist(config)
}
