/*
 * Waits 280 ms, then asks the repository to refresh all its data.
 */
package app.playlist

class DelayedRefreshTask(private val repository: PlaylistRepository) {
    suspend fun run() {
        kotlinx.coroutines.delay(280L)
        repository.refreshAll()
    }
}
