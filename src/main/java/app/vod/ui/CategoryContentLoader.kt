/*
 * Chooses which movie list the repository loads from the selected category name. Special keys map
 * to fixed lists. An empty name falls back to recent additions, and an unknown name falls back to
 * the first category. If the category list is empty and the name is not a special key, nothing is
 * loaded.
 */
package app.vod.ui

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category

suspend fun CategoryContentLoader(categoryName: androidx.compose.runtime.MutableState<String>, categories: androidx.compose.runtime.MutableState<List<Category>>, repo: PlaylistRepository) {
    // Favorites are served from the watchlist list rather than a separate key.
    when (categoryName.value) {
        "__FAVORITES__" -> repo.loadMovies("__WATCHLIST__")
        "__RECENT_ADDITIONS__", "__WATCHLIST__" -> repo.loadMovies(categoryName.value)
        else -> {
            val cats = categories.value
            if (categoryName.value.isEmpty() && cats.isNotEmpty()) {
                repo.loadMovies("__RECENT_ADDITIONS__") // Default to Recents
            } else if (categoryName.value.isNotEmpty() && cats.isNotEmpty()) {
                // Verify category exists before loading
                if (cats.any { it.id == categoryName.value }) {
                    repo.loadMovies(categoryName.value)
                } else {
                    // For example, name "x" with categories [a, b] loads "a".
                    repo.loadMovies(cats.first().id) // fallback to first
                }
            }
        }
    }
}
