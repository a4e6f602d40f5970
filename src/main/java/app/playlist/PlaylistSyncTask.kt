package app.playlist

/**
 * Each run fetches episodes for this one channel once.
 */
class PlaylistSyncTask(private val repository: PlaylistRepository, private val channelId: String) {
    suspend fun run() {
        repository.fetchEpisodes(channelId)
    }
}
