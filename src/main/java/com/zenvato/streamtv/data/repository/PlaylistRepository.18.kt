package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesDetailsResponse
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PlaylistRepository {

    private val apiClient = XtreamApiClient()
    private val repositoryScope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    // 🔞 Live Settings States
    private val _hideAdultCategories = MutableStateFlow(false)
    private val _hiddenCategoryIds = MutableStateFlow<Set<String>>(emptySet())

    // Global catalog states
    private val _allCatalogChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    private val _allCatalogMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _allCatalogSeries = MutableStateFlow<List<SeriesItem>>(emptyList())

    // Filtered recent items for the Home page
    private val _recentMoviesHome = MutableStateFlow<List<VodMovie>>(emptyList())

    private val _recentSeriesHome = MutableStateFlow<List<SeriesItem>>(emptyList())

    // 📂 Category counts cache maps
    private val _liveCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    private val _vodCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    private val _seriesCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())

    private var currentServer: String = ""
    private var currentUser: String = ""
    private var currentPass: String = ""

    /**
     * 🌌 Fetches the complete catalogs for all 3 types (TV, Movies, Series) in the background
     * and updates the category counts and the recent items for the Home page.
     */
    fun fetchCategoryCountsInBackground() {
        // Nothing is fetched until credentials are set; a blank password is still allowed through.
        if (currentServer.isBlank() || currentUser.isBlank()) return

        // Each of the three sections has its own try block so a failure in one catalog does not
        // stop the others from loading, and an empty or failed result leaves the previous values
        // untouched.
        repositoryScope.launch(Dispatchers.IO) {
            // 1. Fetch live TV channel counts
            try {
                val liveResult = apiClient.getLiveStreams(currentServer, currentUser, currentPass, null)
                liveResult.getOrNull()?.let { items ->
                    if (items.isNotEmpty()) {
                        _allCatalogChannels.value = items
                        _liveCategoryCounts.value = items.groupingBy { it.categoryId }.eachCount()
                    }
                }
            } catch (e: Throwable) {
                // Keep silent
            }

            // 2. Fetch complete Movies catalog counts + applies parental filters
            try {
                val vodResult = apiClient.getVodStreams(currentServer, currentUser, currentPass, null)
                vodResult.getOrNull()?.let { items ->
                    if (items.isNotEmpty()) {
                        _allCatalogMovies.value = items
                        
                        // Apply active Kids Usage restrictions
                        val filteredItems = if (isKidsFilterActive()) {
                            // The profile age limit is read once per pass, so every item in this
                            // pass is compared against the same value.
                            val currentAge = activeProfileMaxPegi
                            items.filter { m ->
                                isKidsKeywordMatch(m.name) && !isAdultCategory(m.name) && estimatePegi(m.name, "") <= currentAge
                            }
                        } else if (_hideAdultCategories.value) {
                            items.filter { m -> !isAdultCategory(m.name) }
                        } else {
                            items
                        }

                        // Apply active category hidden filters
                        val finalItems = filteredItems.filter { m -> !_hiddenCategoryIds.value.contains(m.categoryId) }
                        
                        // Movies with no parseable four-digit year sort as year 0, so they fall
                        // behind every dated entry; ties on year are broken by the added
                        // timestamp, newest first, with missing or non-numeric values treated as
                        // 0.
                        val sortedByDateDesc = finalItems.sortedWith(
                            compareByDescending<VodMovie> { m ->
                                if (m.year.isNotEmpty()) m.year.take(4).toIntOrNull() ?: 0 else 0
                            }.thenByDescending { m ->
                                val timeStr = m.dateAdded ?: m.added
                                if (!timeStr.isNullOrEmpty()) timeStr.toLongOrNull() ?: 0L else 0L
                            }
                        )
                        
                        // The "__RECENT_ADDITIONS__" count reports the 150-item cap while Home
                        // only shows the first 50, so the two numbers differ by design whenever
                        // more than 50 items qualify.
                        val capped = sortedByDateDesc.take(150)
                        _recentMoviesHome.value = capped.take(50)

                        // Counts per category over the whole catalog, plus the number of recent additions
                        _vodCategoryCounts.value = items.groupingBy { it.categoryId }.eachCount() +
                            ("__RECENT_ADDITIONS__" to capped.size)
                    }
                }
            } catch (e: Throwable) {
                // Keep silent
            }

            // 3. Fetch complete Series catalog counts + applies parental filters
            try {
                val serResult = apiClient.getSeries(currentServer, currentUser, currentPass, null)
                serResult.getOrNull()?.let { items ->
                    if (items.isNotEmpty()) {
                        _allCatalogSeries.value = items
                        
                        // Apply active Kids Usage restrictions
                        val filteredItems = if (isKidsFilterActive()) {
                            val currentAge = activeProfileMaxPegi
                            items.filter { s ->
                                isKidsKeywordMatch(s.name) && !isAdultCategory(s.name) && estimatePegi(s.name, "", s.genre) <= currentAge
                            }
                        } else if (_hideAdultCategories.value) {
                            items.filter { s -> !isAdultCategory(s.name) }
                        } else {
                            items
                        }

                        // Apply active category hidden filters
                        val finalItems = filteredItems.filter { s -> !_hiddenCategoryIds.value.contains(s.categoryId) }

                        // Series prefer the release-date year and fall back to the year field, so
                        // a series with both blank or non-numeric lands at the end of the list.
                        val sortedByDateDesc = finalItems.sortedWith(
                            compareByDescending<SeriesItem> { s ->
                                s.releaseDate.take(4).toIntOrNull() ?: s.year.take(4).toIntOrNull() ?: 0
                            }.thenByDescending { s ->
                                s.lastModified.toLongOrNull() ?: 0L
                            }
                        )
                        
                        val capped = sortedByDateDesc.take(150)
                        _recentSeriesHome.value = capped.take(50)

                        _seriesCategoryCounts.value = items.groupingBy { it.categoryId }.eachCount() +
                            ("__RECENT_ADDITIONS__" to capped.size)
                    }
                }
            } catch (e: Throwable) {
                // Keep silent
            }
        }
    }

    fun ensureFullCatalogLoadedForSearch() {
        // A refetch runs if either catalog is still empty, which also reloads live channels; a
        // provider that really has no series triggers a full refetch on every call.
        if (_allCatalogMovies.value.isEmpty() || _allCatalogSeries.value.isEmpty()) {
            fetchCategoryCountsInBackground()
        }
    }

    /**
     * Extrait les détails d'une série (saisons et épisodes).
     */
    suspend fun getSeriesDetails(seriesId: String): SeriesDetailsResponse? {
        // A failed request yields null rather than throwing, so callers must handle a missing
        // response.
        val result = apiClient.getSeriesInfo(currentServer, currentUser, currentPass, seriesId)
        return result.getOrNull()
    }

    /**
     * 🎬 Extrait l'ID YouTube depuis le trailer ou le résout via une recherche YouTube à partir du titre.
     */
    suspend fun resolveYoutubeTrailerId(title: String, rawTrailer: String): String? {
        val cleanTrailer = rawTrailer.trim()
        
        // 1. Tester si c'est déjà un ID YouTube pur de 11 caractères
        if (cleanTrailer.length == 11 && !cleanTrailer.contains("/") && !cleanTrailer.contains(" ")) {
            return cleanTrailer
        }
        
        // 2. Extraire l'ID YouTube via Regex si c'est une URL complète (youtube.com/watch?v=... ou youtu.be/...)
        val idRegex = "(?:v=|youtu\\.be/|embed/)([a-zA-Z0-9_-]{11})".toRegex()
        val match = idRegex.find(cleanTrailer)
        // When group 1 exists it is returned; otherwise the title search below is used.
        if (match != null && match.groupValues.getOrNull(1) != null) {
            return match.groupValues[1]
        }
        
        // 3. Sinon, on recherche l'ID sur YouTube à partir du titre nettoyé :
        val cleanTitle = title
            .replace("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*".toRegex(RegexOption.IGNORE_CASE), "") // Enlever le tag de tête "|...|" ou le préfixe "FR:" / "FR-"
            .replace("\\(\\d{4}\\)|\\[.*?\\]".toRegex(), "") // Enlever les années entre parenthèses et les tags entre crochets
            .trim()
            
        // The search phrase is fixed in French and English so the lookup favours dubbed trailers;
        // a null result means no ID was found.
        return apiClient.searchYoutubeVideoId("$cleanTitle bande annonce VF trailer")
    }

    /**
     * Construit l'URL d'un épisode de série.
     */
    fun buildEpisodeUrl(episodeId: String, extension: String): String {
        // The URL embeds the stored credentials, so it is only valid after they have been set.
        return apiClient.buildSeriesUrl(
            server = currentServer,
            username = currentUser,
            pass = currentPass,
            episodeId = episodeId,
            extension = extension
        )
    }

}
