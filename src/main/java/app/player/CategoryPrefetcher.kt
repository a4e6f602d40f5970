package app.player

import app.playlist.AppRepository
import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.CoroutineScope

class CategoryPrefetcher(
    private val repository: AppRepository,
    private val category: Category
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val categoryId = category.id
        // Loads the channels of the category by its id. Nothing is returned to the caller.
        repository.loadChannels(categoryId)
    }
}
