/*
 * Does no saving itself; it hands the config to repository.loadCatalog with mergeIptv enabled.
 */
package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig

@Suppress("unused")
data class SavePlaylistConfig(private val repository: PlaylistRepository, private val config: PlaylistConfig) {
    suspend fun run() {
        repository.loadCatalog(config, mergeIptv = true)
    }
}
