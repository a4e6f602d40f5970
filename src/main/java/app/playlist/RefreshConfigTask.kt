package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig

class RefreshConfigTask(
    private val repository: PlaylistRepository,
    private val config: PlaylistConfig
) {
    suspend fun run() {
        // Refreshes using the config alone. The second argument is always null.
        repository.refreshPlaylist(config, null)
    }
}
