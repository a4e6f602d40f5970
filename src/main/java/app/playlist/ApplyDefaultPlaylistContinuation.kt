package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig

suspend fun applyDefaultPlaylistContinuation(
    manager: PlaylistRepository,
    config: PlaylistConfig
) {
    // Makes the same call as applyPlaylistContinuation: refreshPlaylist with a null second
    // argument.
    manager.refreshPlaylist(config, null)
}
