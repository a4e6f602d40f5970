/*
 * Loads the catalog for the given config through the repository, with restoreLastState set to
 * true.
 */
package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig

class ApplyConfigTask(
    private val repository: PlaylistRepository,
    private val config: PlaylistConfig
) {
    suspend fun run() {
        PlaylistRepository.loadCatalog(repository, config, restoreLastState = true)
    }
}
