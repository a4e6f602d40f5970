/*
 * Scans the repository's unique movies and series and returns up to 40 of each that match a cast
 * query, after category and adult filtering. Each list is walked in repository order. A title is
 * kept when its cast text contains the query, or when its cast is blank and groupMatches finds
 * credits for its normalized name. Results are then deduplicated by name, through the repository
 * when bookmarkFlow is true.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import app.tmdb.ActorCreditEntry
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlin.math.abs

internal class CatalogFilter(
    private val repository: PlaylistRepository,
    private val includedMovieCategories: Set<String>,
    private val castQuery: String,
    private val movieGroups: MutableMap<String, List<ActorCreditEntry>>,
    private val yearFilter: Int?,
    private val includedSeriesCategories: Set<String>,
    private val seriesGroups: MutableMap<String, List<ActorCreditEntry>>,
    private val hiddenCategoriesState: MutableState<Set<String>>,
    private val adultFilterState: MutableState<Boolean>
) {
    /**
     * Both loops apply the same rules; only the category set and the credit map differ.
     */
    fun filter(): Pair<List<VodMovie>, List<SeriesItem>> {
        val moviesToScan = ArrayList<VodMovie>(40)
        for (movie in repository.getUniqueMovies()) {
            // A non-empty inclusion set replaces hidden and adult filtering: only titles whose
            // category is in the set pass, and a null category is dropped.
            if (includedMovieCategories.isNotEmpty()) {
                if (movie.categoryId == null || !includedMovieCategories.contains(movie.categoryId)) continue
            } else if (hiddenCategoriesState.value.contains(movie.categoryId) || (adultFilterState.value && PlaylistRepository.isAdultContent(repository.getCategoryName(movie.categoryId)))) {
                continue
            }
            val emptyCastText = movie.cast.isNullOrBlank()
            val castMatch = if (!emptyCastText) {
                movie.cast!!.contains(castQuery, ignoreCase = true)
            } else {
                false
            }
            // Since castMatch alone already admits a title, this fallback only adds titles with
            // blank cast text.
            val fallbackAllowed = (emptyCastText || castMatch) && groupMatches(movieGroups, movie.name)
            if (castMatch || fallbackAllowed) {
                // With yearFilter null every candidate passes; otherwise a candidate is kept only
                // when isBlockedTitle returns true.
                if (yearFilter == null || repository.isBlockedTitle(movie.name, movie.categoryId, movie.name, movie.genre)) {
                    moviesToScan.add(movie)
                    // The scan stops at 40 kept titles, so later titles are never examined.
                    if (moviesToScan.size >= 40) break
                }
            }
        }
        val seriesToScan = ArrayList<SeriesItem>(40)
        for (item in repository.getUniqueSeries()) {
            if (includedSeriesCategories.isNotEmpty()) {
                if (item.categoryId == null || !includedSeriesCategories.contains(item.categoryId)) continue
            } else if (hiddenCategoriesState.value.contains(item.categoryId) || (adultFilterState.value && PlaylistRepository.isAdultContent(repository.getCategoryName(item.categoryId)))) {
                continue
            }
            val emptyCastText = item.cast.isNullOrBlank()
            val castMatch = if (!emptyCastText) {
                item.cast!!.contains(castQuery, ignoreCase = true)
            } else {
                false
            }
            val fallbackAllowed = (emptyCastText || castMatch) && groupMatches(seriesGroups, item.name)
            if (castMatch || fallbackAllowed) {
                if (yearFilter == null || repository.isBlockedTitle(item.name, item.categoryId, item.name, item.genre)) {
                    seriesToScan.add(item)
                    if (seriesToScan.size >= 40) break
                }
            }
        }
        // Deduplication runs after the cap, so each list can end up shorter than 40; the fallback
        // keeps the first title of each lower-cased name.
        val movies = if (repository.bookmarkFlow.value) {
            repository.dedupeByName(moviesToScan)
        } else {
            moviesToScan.distinctBy { it.name.lowercase() }
        }
        val series = if (repository.bookmarkFlow.value) {
            repository.dedupeSeries(seriesToScan)
        } else {
            seriesToScan.distinctBy { it.name.lowercase() }
        }
        return Pair(movies, series)
    }

    /**
     * No credits for the normalized title means no match. With credits and no year found in the
     * name, it matches. Otherwise any credit without a year, or within one year, matches; e.g. a
     * parsed year 1995 accepts credits dated 1994 to 1996.
     */
    private fun groupMatches(groups: Map<String, List<ActorCreditEntry>>, name: String): Boolean {
        val credits = groups[SearchScreenUtils.normalizeTitle(name)]
        if (!credits.isNullOrEmpty()) {
            val year = SearchScreenUtils.yearRegex.find(name)?.groupValues?.getOrNull(1)?.toIntOrNull()
            if (year != null) {
                return credits.any { it.year == null || abs(it.year - year) <= 1 }
            }
            return true
        }
        return false
    }
}
