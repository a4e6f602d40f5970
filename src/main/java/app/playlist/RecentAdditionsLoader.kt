/*
 * Fills the recent-additions movie and series lists once each. For each half it picks a category,
 * fetches its items through the repository's api with the stored credentials, filters them by
 * hidden categories and the profile's age and adult rules, and stores at most 150. Each half
 * returns early when its target list already has items, so a repeated load makes no api call until
 * those lists are cleared.
 */
package app.playlist

import com.zenvato.streamtv.data.model.Category
import java.util.Locale

class RecentAdditionsLoader(private val viewModel: PlaylistRepository) {

    /**
     * Movies load first, and any throwable from them is caught so series still load; the returned
     * Result is success unless loadRecentSeries throws.
     */
    public suspend fun load(): Result<Unit> {
        // Une erreur sur les films n'empêche pas le chargement des séries
        try {
            loadRecentMovies()
        } catch (t: Throwable) {
            Result.failure<Unit>(t)
        }
        val safeResult = try {
            loadRecentSeries()
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure<Unit>(e)
        }
        return safeResult
    }

    private suspend fun loadRecentMovies() {
        if (viewModel.filteredMovies.value.isNotEmpty()) return
        
        val allCats = viewModel.movieCategories.value.filter { !PlaylistRepository.isMsPrefixed(it.id) && it.id !in viewModel.hiddenCategoryIds.value }
        // A castState holding a visible category id selects that category. The
        // "__RECENT_ADDITIONS__" marker or an unknown id falls back to the name search, then to
        // the first visible category.
        var cat = if (viewModel.castState.value == "__RECENT_ADDITIONS__") null else allCats.find { it.id == viewModel.castState.value }
        if (cat == null) {
            cat = findRecentCategory(allCats) ?: allCats.firstOrNull()
        }
        if (cat == null) return
        
        // A failed call becomes null through getOrNull, so api errors end this method quietly
        // instead of reaching load's catch.
        val movies = viewModel.api.getVodMovies(viewModel.serverUrl, viewModel.username, viewModel.password, cat.id).getOrNull()
        if (movies == null || movies.isEmpty()) return
        
        var result = movies.filter { it.categoryId !in viewModel.hiddenCategoryIds.value }
        // Kids profiles check each title with isAllowedTitle, the adult-name test and an age
        // rating up to currentMaxPegi. Other profiles only drop titles whose category name is
        // adult, and only when that option is on.
        if (viewModel.isKidsProfile()) {
            val max = viewModel.currentMaxPegi()
            result = result.filter { viewModel.isAllowedTitle(it.name) && !PlaylistRepository.isAdultContent(it.name) && viewModel.getAgeRating(it.name, "", null) <= max }
        } else if (viewModel.hideAdultCategories.value) {
            result = result.filter { !PlaylistRepository.isAdultContent(viewModel.getCategoryName(it.categoryId)) }
        }
        
        // The list is capped, but the count records the full filtered size: 400 matching movies
        // store 150 and count 400.
        val limited = result.take(150)
        viewModel.filteredMovies.value = limited
        // vodMovies is seeded only when empty, so an already loaded list is kept.
        if (viewModel.vodMovies.value.isEmpty()) viewModel.vodMovies.value = limited
        viewModel.categoryCounts.value = viewModel.categoryCounts.value + ("__RECENT_ADDITIONS__" to result.size)
    }

    private suspend fun loadRecentSeries() {
        if (viewModel.recentAdditionsFlow.value.isNotEmpty()) return
        
        val allCats = viewModel.episodesState.value.filter { !PlaylistRepository.isMsPrefixed(it.id) && it.id !in viewModel.hiddenCategoryIds.value }
        // Series ignore castState and always use the name search or the first visible category.
        val cat = findRecentCategory(allCats) ?: allCats.firstOrNull() ?: return
        
        val series = viewModel.api.getSeries(viewModel.serverUrl, viewModel.username, viewModel.password, cat.id).getOrNull()
        if (series == null || series.isEmpty()) return
        
        var result = series.filter { it.categoryId !in viewModel.hiddenCategoryIds.value }
        if (viewModel.isKidsProfile()) {
            val max = viewModel.currentMaxPegi()
            // Unlike the movie filter, this one passes the series genre to getAgeRating.
            result = result.filter { viewModel.isAllowedTitle(it.name) && !PlaylistRepository.isAdultContent(it.name) && viewModel.getAgeRating(it.name, "", it.genre) <= max }
        } else if (viewModel.hideAdultCategories.value) {
            result = result.filter { !PlaylistRepository.isAdultContent(viewModel.getCategoryName(it.categoryId)) }
        }

        val limited = result.take(150)
        viewModel.recentAdditionsFlow.value = limited
        if (viewModel.channelFilter.value.isEmpty()) viewModel.channelFilter.value = limited
        viewModel.endpointCache.value = viewModel.endpointCache.value + ("__RECENT_ADDITIONS__" to result.size)
    }

    private fun findRecentCategory(categories: List<Category>): Category? {
        // Names are lowercased before matching, so any casing of the listed substrings matches;
        // the first matching category in list order wins.
        return categories.find { it.name.lowercase(Locale.ROOT).contains("nouveau", false) || it.name.lowercase(Locale.ROOT).contains("recent", false) || it.name.lowercase(Locale.ROOT).contains("ajout", false) || it.name.lowercase(Locale.ROOT).contains("2026", false) || it.name.lowercase(Locale.ROOT).contains("2025", false) }
    }
}
