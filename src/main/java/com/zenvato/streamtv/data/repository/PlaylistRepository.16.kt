package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.model.VodDetailsResponse
import com.zenvato.streamtv.data.model.VodMovie
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow

class PlaylistRepository(
    private val apiClient: XtreamApiClient
) {

    // Local in-memory cache of movie lists per category
    private val moviesCache = ConcurrentHashMap<String, List<VodMovie>>()

    // IDs de categorías ocultas.
    private val _hiddenCategoryIds = MutableStateFlow<Set<String>>(emptySet())

    // This is the filtered list grid
    private val _movies = MutableStateFlow<List<VodMovie>>(emptyList())

    // Other utility flows
    private val _watchlistMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _favoriteMovies = MutableStateFlow<List<VodMovie>>(emptyList())

    // Counter StateFlows for updating sidebar category labels
    private val _vodCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    private val _recentMoviesHome = MutableStateFlow<List<VodMovie>>(emptyList())

    // Master catalog of all cached items across all categories
    private val _allCatalogMovies = MutableStateFlow<List<VodMovie>>(emptyList())

    // Currently selected VOD category ID
    private val selectedVodCategoryId = MutableStateFlow("")

    // Flag for hiding adult content
    private val _hideAdultCategories = MutableStateFlow(false)

    private var currentServer: String = ""
    private var currentUser: String = ""
    private var currentPass: String = ""

    suspend fun loadMovies(categoryId: String) {
        // "__FAVORITES__" is folded into "__WATCHLIST__" before it is stored as the selected
        // category, so both ids select the same merged list.
        val normalizedCategoryId = if (categoryId == "__FAVORITES__") "__WATCHLIST__" else categoryId
        selectedVodCategoryId.value = normalizedCategoryId
        
        // In-memory lookup for the virtual collection categories (bypasses network entirely!)
        when (normalizedCategoryId) {
            "__WATCHLIST__", "__FAVORITES__" -> {
                // Watchlist entries come first. distinctBy keeps the first occurrence, so a movie
                // present in both lists appears once, at its watchlist position.
                _movies.value = (_watchlistMovies.value + _favoriteMovies.value).distinctBy { it.id }
                return
            }
            "__RECENT_ADDITIONS__" -> {
                // Mostrar primero las novedades ya en memoria, sin llamar al servidor
                if (_recentMoviesHome.value.isNotEmpty()) {
                    // Shows the previous recent row straight away; the list below replaces it once
                    // it has been filtered and sorted.
                    _movies.value = _recentMoviesHome.value
                }
                var recentItems = _allCatalogMovies.value
                // The full catalog is fetched only when nothing is cached and the server and user
                // are set. A null category asks for every stream.
                if (recentItems.isEmpty() && currentServer.isNotBlank() && currentUser.isNotBlank()) {
                    val fetchedRecent = apiClient.getVodStreams(
                        currentServer, currentUser, currentPass, null
                    ).getOrNull()
                    if (!fetchedRecent.isNullOrEmpty()) {
                        _allCatalogMovies.value = fetchedRecent
                        // The category counts are rebuilt from the full catalog, so any
                        // per-category counts stored earlier are discarded.
                        _vodCategoryCounts.value = fetchedRecent.groupingBy { it.categoryId }.eachCount()
                        recentItems = fetchedRecent
                    }
                }
                // If the fetch fails or returns nothing, _movies keeps whatever was shown before,
                // possibly the earlier recent row.
                if (recentItems.isEmpty()) return

                // With the kids filter on, a movie must match a kids keyword and pass the PEGI
                // cap. The category name is passed as "" because the items come from mixed
                // categories.
                recentItems = if (isKidsFilterActive()) {
                    val maxPegi = getActiveProfileMaxPegi()
                    recentItems.filter { m ->
                        isKidsKeywordMatch(m.name) &&
                        !isAdultCategory(m.name) &&
                        estimatePegi(m.name, "") <= maxPegi
                    }
                } else {
                    if (_hideAdultCategories.value) recentItems.filter { !isAdultCategory(it.name) } else recentItems
                }

                // Filtrar las categorías marcadas como ocultas
                recentItems = recentItems.filter { it.categoryId !in _hiddenCategoryIds.value }

                // Sorts by id, then categoryId, both descending, and keeps at most 150 items. The
                // comparison is on the id value as declared on VodMovie, so a string id orders by
                // text rather than by number.
                val sorted = recentItems
                    .sortedWith(compareByDescending<VodMovie> { it.id }.thenByDescending { it.categoryId })
                    .take(150)

                // Las primeras 50 para la fila de inicio
                _recentMoviesHome.value = sorted.take(50)
                // The recent count is the filtered and capped size, 150 at most, not the catalog
                // size.
                _vodCategoryCounts.value = _vodCategoryCounts.value + ("__RECENT_ADDITIONS__" to sorted.size)
                _movies.value = sorted
            }
            else -> {
                val categoryName = getCategoryNameById(categoryId)
                
                // 1. First, try to get from Cache to show results instantly
                var filtered = moviesCache[categoryId]
                // On a cache miss the category is cut from the master catalog, and a non-empty
                // result is stored in moviesCache below.
                if (filtered == null && _allCatalogMovies.value.isNotEmpty()) {
                    filtered = _allCatalogMovies.value.filter { it.categoryId == categoryId }
                }
                
                if (!filtered.isNullOrEmpty()) {
                    // The cache holds the unfiltered list, and the kids filter is applied to a
                    // copy, so switching profile never needs a refetch.
                    moviesCache[categoryId] = filtered
                    if (isKidsFilterActive()) {
                        val maxPegi = getActiveProfileMaxPegi()
                        filtered = filtered.filter { m ->
                            !isAdultCategory(m.name) &&
                            !isViolentOrHorror(m.name, categoryName) &&
                            !isAdultAnimation(m.name, categoryName) &&
                            !isAdultTheme(m.name, categoryName) &&
                            estimatePegi(m.name, categoryName) <= maxPegi &&
                            (isKidsCategoryById(categoryId) || isKidsKeywordMatch(m.name))
                        }
                    }
                    _movies.value = filtered
                }
                
                // 2. Then refresh from the network
                val streams = apiClient.getVodStreams(currentServer, currentUser, currentPass, categoryId).getOrNull()
                // A failed or empty response returns early, leaving the cached view and counts
                // unchanged.
                val finalStreams = if (!streams.isNullOrEmpty()) {
                    moviesCache[categoryId] = streams
                    _vodCategoryCounts.value = _vodCategoryCounts.value + (categoryId to streams.size)
                    streams
                } else return
                
                // Apply content filtering if the kids profile filter is active
                filtered = finalStreams
                if (isKidsFilterActive()) {
                    val maxPegi = getActiveProfileMaxPegi()
                    filtered = filtered.filter { m ->
                        !isAdultCategory(m.name) &&
                        !isViolentOrHorror(m.name, categoryName) &&
                        !isAdultAnimation(m.name, categoryName) &&
                        !isAdultTheme(m.name, categoryName) &&
                        estimatePegi(m.name, categoryName) <= maxPegi &&
                        (isKidsCategoryById(categoryId) || isKidsKeywordMatch(m.name))
                    }
                }
                
                _movies.value = filtered
            }
        }
    }

    /**
     * Returns null when the request fails; the failure cause is dropped.
     */
    suspend fun getVodDetails(vodId: String): VodDetailsResponse? {
        return apiClient.getVodInfo(currentServer, currentUser, currentPass, vodId).getOrNull()
    }

}
