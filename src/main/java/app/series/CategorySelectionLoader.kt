/*
 * Picks which series list to load from the current selection, falling back when the selection is
 * empty or unknown.
 */
package app.series

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.CoroutineScope

class CategorySelectionLoader(
    private val selectedCategory: MutableState<String>,
    private val categories: MutableState<List<Category>>,
    private val repository: PlaylistRepository
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val category = selectedCategory.value
        // Branches are checked top to bottom and the first match wins. "__FAVORITES__" loads
        // "__WATCHLIST__". An empty selection with categories present loads recent additions. An
        // id not found falls to the first category. With no categories and no special id, nothing
        // loads.
        when {
            category == "__FAVORITES__" -> repository.loadSeries("__WATCHLIST__")
            category == "__RECENT_ADDITIONS__" || category == "__WATCHLIST__" -> repository.loadSeries(category)
            category.isEmpty() && categories.value.isNotEmpty() -> repository.loadSeries("__RECENT_ADDITIONS__")
            category.isNotEmpty() && categories.value.any { it.id == category } -> repository.loadSeries(category)
            categories.value.isNotEmpty() -> repository.loadSeries(categories.value.first().id)
        }
    }
}
