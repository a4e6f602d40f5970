/*
 * Fills the per-category movie cache. It prefers the already loaded allMovies list and falls back
 * to the API only when that list yields nothing for the category.
 */
package app.playlist

import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.CoroutineScope

@Suppress("unused")
data class LoadMoviesByCategory(
    private val scope: CoroutineScope,
    private val repository: PlaylistRepository,
    private val categoryId: String
) {
    suspend fun run() {
        val cached = if (repository.allMovies.value.isNotEmpty())
            repository.allMovies.value.filter { m -> m.categoryId == categoryId }.toMutableList()
        else mutableListOf()
        if (cached.isNotEmpty()) {
            repository.movieCategoryCache.put(categoryId, cached)
            return
        }
        // Any throwable from the call becomes null, so a failure leaves both the cache and the
        // counts untouched.
        val result: List<VodMovie>? = try {
            repository.api.getVodMovies(repository.serverUrl, repository.username, repository.password, categoryId).getOrNull()
        } catch (e: Throwable) {
            null
        }
        // Empty results are not cached, so a later run fetches again. The count is recorded only
        // on this API path.
        if (result != null && result.isNotEmpty()) {
            repository.movieCategoryCache.put(categoryId, result)
            repository.categoryCounts.value = repository.categoryCounts.value + (categoryId to result.size)
        }
    }
}
