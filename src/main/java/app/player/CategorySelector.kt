/*
 * Chooses a default category, then either fetches its episodes or moves the player controller to
 * its position. Special ids and names starting with #, = or - are skipped. The order of preference
 * is a name with FRANCE and FHD, then FRANCE and HD, then the first remaining category, then the
 * first of all. The first-pass branch sets the auto-select flag, so it runs once per flag.
 */
package app.player

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category

internal class CategorySelector(
    private val categories: List<Category>,
    private val viewModel: PlaylistRepository,
    private val playerController: A.H_2,
    private val autoSelectFlow: androidx.compose.runtime.MutableState<Boolean>,
    private val selectedIdFlow: androidx.compose.runtime.MutableState<String>,
    private val categoriesFlow: androidx.compose.runtime.MutableState<List<Category>>,
) {
    suspend fun select() {
        if (categories.isEmpty()) return

        // Special and separator categories are never picked as the default one
        val realCategories =
            categories.filterNot { c ->
                val name = c.name.trim()
                c.id == "CAT_DVR_RECORDINGS" ||
                    c.id == "CAT_FAVORITES" ||
                    c.id == "__RADIO__" ||
                    name.startsWith("#") ||
                    name.startsWith("=") ||
                    name.startsWith("-")
            }

        val preferredCategory =
            realCategories.firstOrNull { it.name.contains("FRANCE", ignoreCase = true) && it.name.contains("FHD", ignoreCase = true) }
                ?: realCategories.firstOrNull { it.name.contains("FRANCE", ignoreCase = true) && it.name.contains("HD", ignoreCase = true) }
                ?: realCategories.firstOrNull()
                ?: categories.first()

        // A differing stored id ends this call after fetching the preferred category, while a
        // matching one falls through.
        if (!autoSelectFlow.value && viewModel.logoCache.value == null) {
            autoSelectFlow.value = true
            val existing = selectedIdFlow.value
            if (existing != preferredCategory.id) {
                viewModel.fetchEpisodes(preferredCategory.id)
                return
            }
        }

        val existing = selectedIdFlow.value
        val desired = existing.ifEmpty { preferredCategory.id }
        // The fetch is repeated while no categories or no selected id are held yet.
        if (categoriesFlow.value.isEmpty() || selectedIdFlow.value.isEmpty()) {
            viewModel.fetchEpisodes(desired)
        }

        val desiredFlatIndex = categories.indexOfFirst { it.id == desired }
        // Stops on -1 for an unknown id and on index 0, so only later positions are passed to j.
        if (desiredFlatIndex <= 0) return

        try {
            playerController.j(desiredFlatIndex, 0)
        } catch (e: Exception) {
        }
    }
}
