package app.series

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.CoroutineScope as B_2

class CategoryPrefetcher(private val repository: PlaylistRepository, private val category: Category) : suspend (B_2) -> Unit {
    /**
     * The scope argument is unused; only category.id reaches loadSeries.
     */
    override suspend fun invoke(scope: B_2) {
        repository.loadSeries(category.id)
    }
}
