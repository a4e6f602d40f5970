/*
 * Same flow for series: filter allSeries by category, or else fetch through the API, and put the
 * result into seriesCategoryCache.
 */
package app.playlist

import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.CoroutineScope

@Suppress("unused")
data class LoadSeriesByCategory(
    private val scope: CoroutineScope,
    private val repository: PlaylistRepository,
    private val categoryId: String
) {
    suspend fun run() {
        val fromDb: MutableList<SeriesItem> = if (repository.allSeries.value.isNotEmpty())
            repository.allSeries.value.filter { m -> m.categoryId == categoryId }.toMutableList()
        else mutableListOf()

        if (fromDb.isNotEmpty()) {
            repository.seriesCategoryCache.put(categoryId, fromDb)
            return
        }
        // Throwables become null, so an error behaves like an empty response.
        val result = try {
            repository.api.getSeries(repository.serverUrl, repository.username, repository.password, categoryId).getOrNull()
        } catch (e: Throwable) { null }
        if (result != null && result.isNotEmpty()) {
            repository.seriesCategoryCache.put(categoryId, result)
            // Sizes from the API path go into endpointCache, keyed by categoryId. For example, 12
            // series in category "7" maps "7" to 12, replacing any earlier entry for that key.
            repository.endpointCache.value = repository.endpointCache.value + (categoryId to result.size)
        }
    }
}
