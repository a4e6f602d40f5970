/*
 * Works the same as CategoryPrefetcher: invoke suspends on repository.loadSeries with the stored
 * category's id and never reads its scope.
 */
package app.series

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.CoroutineScope

class CategoryRefresher(
    private val repository: PlaylistRepository,
    private val category: Category
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        repository.loadSeries(category.id)
    }
}
