package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig

class RefreshConfigTask(
    private val repository: PlaylistRepository,
    private val config: PlaylistConfig
) {
    suspend fun run() {
        // Switches to the playlist of this config.
        repository.switchToPlaylist(config)
    }
}
