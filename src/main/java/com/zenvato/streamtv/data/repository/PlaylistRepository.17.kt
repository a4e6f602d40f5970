package com.zenvato.streamtv.data.repository

import android.content.SharedPreferences
import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PlaylistRepository(private val prefs: SharedPreferences? = null) {

    private val apiClient = XtreamApiClient()
    private val json: Json = Json

    // Stato gestito
    private val _seriesCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _allSeriesCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _hideAdultCategories = MutableStateFlow(false)
    private val _hiddenCategoryIds = MutableStateFlow<Set<String>>(emptySet())
    private val _seriesList = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _allCatalogSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _recentSeriesHome = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val selectedSeriesCategoryId = MutableStateFlow("")
    private val _favoriteSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _watchlistSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _seriesCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())

    // Configurazione corrente
    private var currentServer: String = ""
    private var currentUser: String = ""
    private var currentPass: String = ""

    // Cache
    private val seriesCache = java.util.concurrent.ConcurrentHashMap<String, List<SeriesItem>>()

    // ─── Caricamento Serie ──────────────────────────────────────

    suspend fun loadSeriesCategories() {
        val result = apiClient.getSeriesCategories(currentServer, currentUser, currentPass)
        val list = result.getOrNull()
        if (list != null && list.isNotEmpty()) {
            _allSeriesCategories.value = list
            // A failed cache write is ignored so that the fresh categories are still applied.
            runCatching {
                prefs?.edit()
                    ?.putString("cached_series_categories", json.encodeToString(list))
                    ?.apply()
            }
            val filtered = filterCategories(list)
            _seriesCategories.value = filtered

            // An existing selection is kept; only an empty id falls back to the first visible
            // category, and when none remains no series load starts.
            val targetId = selectedSeriesCategoryId.value.ifEmpty { filtered.firstOrNull()?.id ?: "" }
            selectedSeriesCategoryId.value = targetId
            if (targetId.isNotEmpty()) loadSeries(targetId)
        } else {
            // Fallback network failure o risultato vuoto/nullo: se abbiamo già caricato serie live, evitiamo l'errore
            if (_allSeriesCategories.value.isNotEmpty()) {
                val filtered = filterCategories(_allSeriesCategories.value)
                _seriesCategories.value = filtered
            } else {
                // Fallback su cache locale quando la rete fallisce all'avvio
                val cachedJson = prefs?.getString("cached_series_categories", null) ?: return
                // A cache that cannot be decoded is ignored, leaving the state empty.
                runCatching {
                    val cached = json.decodeFromString<List<Category>>(cachedJson)
                    if (cached.isNotEmpty()) {
                        _allSeriesCategories.value = cached
                        val filtered = filterCategories(cached)
                        _seriesCategories.value = filtered

                        val targetId = selectedSeriesCategoryId.value.ifEmpty { filtered.firstOrNull()?.id ?: "" }
                        selectedSeriesCategoryId.value = targetId
                        if (targetId.isNotEmpty()) loadSeries(targetId)
                    }
                }
            }
        }
    }

    suspend fun loadSeries(categoryId: String) {
        // Le categorie __FAVORITES__ confluiscono in __WATCHLIST__
        val targetId = if (categoryId == "__FAVORITES__") "__WATCHLIST__" else categoryId
        selectedSeriesCategoryId.value = targetId

        // ── Watchlist locale (dati in memoria, no rete) ──
        if (targetId == "__WATCHLIST__" || targetId == "__FAVORITES__") {
            // Watchlist entries come first, so on a duplicate id the watchlist copy is kept.
            val combined = (_watchlistSeries.value + _favoriteSeries.value)
                .distinctBy { it.id }
            _seriesList.value = combined
            return
        }

        // ── Recenti: top 150 per id decrescente, mostra card limitate a 50 ──
        if (targetId == "__RECENT_ADDITIONS__") {
            // Mostra subito i recenti precalcolati del rail home se presenti
            if (_recentSeriesHome.value.isNotEmpty()) {
                // The precomputed rail shows at once; the list below is then recomputed and
                // replaces it.
                _seriesList.value = _recentSeriesHome.value
            }

            val baseList = if (_allCatalogSeries.value.isNotEmpty()) _allCatalogSeries.value
                           else {
                                // The full catalog is fetched only with a server and user set;
                                // otherwise there is no request.
                                val res = if (currentServer.isNotBlank() && currentUser.isNotBlank()) {
                                    apiClient.getSeries(currentServer, currentUser, currentPass, null).getOrNull()
                                } else null
                                if (!res.isNullOrEmpty()) {
                                    _allCatalogSeries.value = res
                                    // Per-category counts come from the whole unfiltered catalog.
                                    _seriesCategoryCounts.value = res.groupingBy { it.categoryId }.eachCount()
                                    res
                                } else emptyList()
                           }

            // With no catalog the previously shown list, possibly the rail, stays in place.
            if (baseList.isEmpty()) {
                return
            }

            var filtered = baseList
            if (isKidsFilterActive()) {
                val maxPegi = getActiveProfileMaxPegi()
                filtered = filtered.filter { item ->
                    isKidsKeywordMatch(item.name) &&
                    !isAdultCategory(item.name) &&
                    estimatePegi(item.name, "", item.genre) <= maxPegi
                }
            } else if (_hideAdultCategories.value) {
                filtered = filtered.filter { !isAdultCategory(it.name) }
            }
            
            // Hidden categories are removed after the kids or adult filter, in every mode.
            filtered = filtered.filter { !_hiddenCategoryIds.value.contains(it.categoryId) }

            // Items with the same id are ordered by name, descending.
            val top150 = filtered
                .sortedWith(compareByDescending<SeriesItem> { it.id }.thenByDescending { it.name })
                .take(150)

            // Aggiorna i contatori e il rail home con i top 50
            _recentSeriesHome.value = top150.take(50)
            // Only the recent-additions count is replaced; the other counts are kept.
            _seriesCategoryCounts.value = _seriesCategoryCounts.value + ("__RECENT_ADDITIONS__" to top150.size)

            // Lista griglia completa per il drilldown
            _seriesList.value = top150
            return
        }

        // Carica categoria name per i controlli di filtro
        val categoryName = getCategoryNameById(categoryId)

        // 1. Mostra subito la cache
        // Caricamento standard: recupera catalogo filtrato dalla memoria/cache
        val cached = seriesCache[categoryId].let { c ->
            if (c != null) c
            else if (_allCatalogSeries.value.isNotEmpty())
                // With no per-category cache the subset is taken from the full catalog without a
                // request.
                _allCatalogSeries.value.filter { it.categoryId == categoryId }
            else null
        }
        // An empty or missing cache leaves the current list unchanged until the network answers.
        if (cached != null && cached.isNotEmpty()) {
            // The derived subset is stored so the next call reads it straight from the cache.
            seriesCache[categoryId] = cached
            var filteredList = cached

            if (isKidsFilterActive()) {
                val maxPegi = getActiveProfileMaxPegi()
                filteredList = filteredList.filter { item ->
                    !isAdultCategory(item.name) &&
                    !isViolentOrHorror(item.name, categoryName, item.genre) &&
                    !isAdultAnimation(item.name, categoryName, item.genre) &&
                    !isAdultTheme(item.name, categoryName, item.genre) &&
                    estimatePegi(item.name, categoryName, item.genre) <= maxPegi &&
                    (isKidsCategoryById(categoryId) || isKidsKeywordMatch(item.name))
                }
            }
            // Outside kids mode the cached items are shown unfiltered.
            _seriesList.value = filteredList
        }

        // 2. Aggiorna cache separata per categoria
        val fresh = apiClient.getSeries(currentServer, currentUser, currentPass, categoryId).getOrNull()
        // A failed or empty response keeps whatever the cache step already displayed.
        if (fresh != null && fresh.isNotEmpty()) {
            seriesCache[categoryId] = fresh
            // The count is the size of the unfiltered response, before the kids filter.
            _seriesCategoryCounts.value = _seriesCategoryCounts.value + (categoryId to fresh.size)

            var refinedList = fresh
            val cName = getCategoryNameById(categoryId)

            // The same kids rules as the cache step, so the list does not change between the two
            // updates.
            if (isKidsFilterActive()) {
                val maxPegi = getActiveProfileMaxPegi()
                refinedList = refinedList.filter { item ->
                    !isAdultCategory(item.name) &&
                    !isViolentOrHorror(item.name, cName, item.genre) &&
                    !isAdultAnimation(item.name, cName, item.genre) &&
                    !isAdultTheme(item.name, cName, item.genre) &&
                    estimatePegi(item.name, cName, item.genre) <= maxPegi &&
                    (isKidsCategoryById(categoryId) || isKidsKeywordMatch(item.name))
                }
            }
            _seriesList.value = refinedList
        }
    }

}
