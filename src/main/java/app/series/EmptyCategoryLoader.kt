/*
 * A suspend action that asks the repository for categories only while the held list is empty, so
 * it does nothing once the list has entries.
 */
package app.series

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.CoroutineScope

class EmptyCategoryLoader(
    private val repository: PlaylistRepository,
    private val categoriesState: MutableState<List<Category>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (categoriesState.value.isEmpty()) {
            repository.loadCategories()
        }
    }
}
