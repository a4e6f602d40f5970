package app.playlist

/**
 * Each run loads the channels of this one category id once.
 */
class PlaylistSyncTask(private val repository: PlaylistRepository, private val categoryId: String) {
    suspend fun run() {
        repository.loadChannels(categoryId)
    }
}
