/*
 * Reloads the playlist; a forced run first clears repository state and all three per-category
 * maps, then it reconnects with the stored credentials and clears the active profile.
 */
package app.playlist

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class RefreshPlaylist(
    private val force: Boolean,
    private val repository: PlaylistRepository,
    private val onProgress: () -> Unit,
) {
    suspend operator fun invoke() {
        if (force) {
            repository.clearState()
            repository.liveByCategory.clear()
            repository.vodByCategory.clear()
            repository.seriesByCategory.clear()
        }

        repository.connect(repository.serverUrl, repository.username, repository.password, null)
        repository.activeProfileState.value = null

        // Progress is reported on the main thread after connecting and before the full refresh
        // starts.
        withContext(Dispatchers.Main) {
            onProgress()
        }
        repository.refreshAll(skipRecentAnime = false)
    }
}
