/*
 * Wraps a loadSeries call for one category as an invokable, file-private suspend object.
 */
package app.playlist

/**
 * Loads the series of the given category through the owning repository.
 */
private class LoadSeriesTask(private val owner: PlaylistRepository, private val categoryId: String) {
    suspend operator fun invoke() {
        owner.loadSeries(categoryId)
    }
}
