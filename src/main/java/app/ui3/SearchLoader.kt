/*
 * Runs one delayed search pass and writes the results into the shared states. Queries under two
 * characters clear everything. Non-actor scopes delegate to ContentLoader on the default
 * dispatcher. The actor scope checks patternCache first; on a miss, it fetches a photo and credits
 * on the IO dispatcher, matches them against the catalogue, filters the pair and caches the
 * outcome before publishing.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import app.tmdb.ActorCreditEntry
import app.tmdb.ActorCreditsFetcher
import app.tmdb.ActorPhotoFetcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private suspend fun SearchLoader(
    items: Set<LiveStream>,
    selectedItems: Set<LiveStream>,
    pageSize: Int?,
    queryInput: MutableState<String>,
    liveItems: MutableState<List<LiveStream>>,
    movieResults: MutableState<List<ActorCreditEntry>>,
    seriesResults: MutableState<List<ActorCreditEntry>>,
    photoUrl: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    searchScope: MutableState<SearchScope>,
    hiddenCategoriesState: MutableState<Set<String>>,
    adultFilterState: MutableState<Boolean>,
    repository: PlaylistRepository,
    seriesState: MutableState<List<Series>>,
    categories: Set<LiveCategory>,
) {
    val trimmedQueryStr = queryInput.value.trim()
    // Trimming comes first, so " a " counts as one character and clears all results.
    if (trimmedQueryStr.length < 2) {
        liveItems.value = emptyList()
        movieResults.value = emptyList()
        seriesResults.value = emptyList()
        photoUrl.value = null
        isLoading.value = false
        return
    }
    // The delay is a cancellation point: if the caller's coroutine is cancelled during it, nothing
    // below runs.
    delay(if (searchScope.value == SearchScope.ACTORS) 320L else 140L)
    if (searchScope.value != SearchScope.ACTORS) {
        photoUrl.value = null
        isLoading.value = false
        withContext(Dispatchers.Default) {
            ContentLoader(
                searchScope, seriesState, repository, trimmedQueryStr, categories,
                pageSize, hiddenCategoriesState, adultFilterState, liveItems,
                items, movieResults, selectedItems, seriesResults
            )
        }
        return
    }
    // Only sizes go into the key. For example, 120 items, 3 selected, a null pageSize, 2 hidden
    // categories and the adult filter off give "tom hanks|120|3|null|2|false". A change that keeps
    // these counts reuses the cached entry.
    val cacheKey = buildString {
        append(trimmedQueryStr.lowercase()).append("|")
        append(items.size).append("|")
        append(selectedItems.size).append("|")
        append(pageSize).append("|")
        append(hiddenCategoriesState.value.size).append("|")
        append(adultFilterState.value)
    }
    patternCache[cacheKey]?.let { cached ->
        photoUrl.value = cached.photoUrl
        liveItems.value = emptyList()
        movieResults.value = cached.movies
        seriesResults.value = cached.series
        isLoading.value = false
        return
    }
    isLoading.value = true
    // The two fetches run one after the other, and the photo is published before filtering, while
    // isLoading is still true.
    val resolvedPhoto = withContext(Dispatchers.IO) { ActorPhotoFetcher(trimmedQueryStr) }
    val creditsList = withContext(Dispatchers.IO) { ActorCreditsFetcher(trimmedQueryStr) }
    photoUrl.value = resolvedPhoto
    // Credits are split by isSeries and grouped by normTitle, ready for matching against catalogue
    // entries.
    val movieMap = creditsList.filter { !it.isSeries }.groupBy { it.normTitle }
    val seriesMap = creditsList.filter { it.isSeries }.groupBy { it.normTitle }
    val (movies, shows) = withContext(Dispatchers.Default) {
        CatalogFilter(repository, items, trimmedQueryStr, movieMap, pageSize, selectedItems, seriesMap, hiddenCategoriesState, adultFilterState)
    }
    val (filteredMovies, filteredShows) = withContext(Dispatchers.IO) {
        SearchFilterCoroutine(trimmedQueryStr, movies, shows)
    }
    // The cache is written before the states, so a repeat of the same key skips both fetches.
    patternCache[cacheKey] = ActorSearchCacheEntry(resolvedPhoto, filteredMovies, filteredShows)
    liveItems.value = emptyList()
    movieResults.value = filteredMovies
    seriesResults.value = filteredShows
    isLoading.value = false
}
