/*
 * Coroutine task with the same body as CategoryLoadTask: it loads movies for the captured category
 * id and never uses its scope argument.
 */
package app.vod.ui

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.CoroutineScope

class CategoryUpdateTask(
    private val repository: PlaylistRepository,
    private val category: Category,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        repository.loadMovies(category.id)
    }
}
