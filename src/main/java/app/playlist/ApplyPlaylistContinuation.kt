package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig

suspend fun applyPlaylistContinuation(
    manager: PlaylistRepository,
    config: PlaylistConfig
) {
    // Refreshes the given config directly, passing null as the second argument.
    manager.refreshPlaylist(config, null)
}
