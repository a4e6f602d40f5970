package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig

suspend fun applyDefaultPlaylistContinuation(
    manager: PlaylistRepository,
    config: PlaylistConfig
) {
    // Makes the same call as applyPlaylistContinuation: switchToPlaylist with the config
    // alone.
    manager.switchToPlaylist(config)
}
