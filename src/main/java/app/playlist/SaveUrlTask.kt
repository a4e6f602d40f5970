package app.playlist

/**
 * Loads series from the given URL through the owning repository.
 */
private class SaveUrlTask(private val owner: PlaylistRepository, private val url: String) {
    suspend operator fun invoke() {
        owner.loadSeries(url)
    }
}
