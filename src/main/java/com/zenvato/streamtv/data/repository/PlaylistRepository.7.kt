package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// This file holds one part of the PlaylistRepository class. It covers filtering the category
// lists and re-selecting a valid category for each section, then reloading that section's content.
// Members used here but declared in other parts of the class:
//   fun isKidsFilterActive(): Boolean
//   fun isKidsCategory(name: String): Boolean
//   fun isAdultCategory(name: String): Boolean
//   fun updateRecentAdditionsHome()
//   suspend fun loadChannels(categoryId: String)
//   suspend fun loadMovies(categoryId: String)
//   suspend fun loadSeries(categoryId: String)
class PlaylistRepository {
    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // ─── Live TV ─────────────────────────────────────────────────────────
    private val _allLiveCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _categories     = MutableStateFlow<List<Category>>(emptyList())
    // ─── VOD (Movies) ─────────────────────────────────────────────────────
    private val _allVodCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _vodCategories    = MutableStateFlow<List<Category>>(emptyList())
    // ─── Series ───────────────────────────────────────────────────────────
    private val _allSeriesCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _seriesCategories    = MutableStateFlow<List<Category>>(emptyList())

    private val _hideAdultCategories = MutableStateFlow(false)

    private val _hiddenCategoryIds = MutableStateFlow<Set<String>>(emptySet())

    private val selectedLiveCategoryId   = MutableStateFlow("")
    private val selectedVodCategoryId    = MutableStateFlow("")
    private val selectedSeriesCategoryId = MutableStateFlow("")

    /** Aplica, en orden, el filtro infantil, la ocultación de categorías adultas y las categorías ocultas por id. */
    fun filterCategories(rawList: List<Category>): List<Category> {
        var list = rawList
        // The filters only narrow the list; with the kids filter on, adult hiding still runs
        // afterwards on the already reduced list.
        if (isKidsFilterActive()) list = list.filter { isKidsCategory(it.name) }
        if (_hideAdultCategories.value) list = list.filter { !isAdultCategory(it.name) }
        val hidden = _hiddenCategoryIds.value
        // Skipping the pass on an empty set avoids copying the list for nothing; the result is the
        // same.
        if (hidden.isNotEmpty()) list = list.filter { it.id !in hidden }
        return list
    }

    /** Re-applica el filtro de categorías a partir de las listas "all" guardadas.
     *  También garantiza un selected válido: si la categoría actual quedó excluida, cae al primer item disponible. */
    fun applyCategoryFilters() {
        // The filter always starts from the unfiltered "all" lists, so turning a filter off brings
        // hidden categories back.
        _categories.value      = filterCategories(_allLiveCategories.value)
        _vodCategories.value   = filterCategories(_allVodCategories.value)
        _seriesCategories.value = filterCategories(_allSeriesCategories.value)

        // Auto-switch si la categoría seleccionada quedó fuera del filtro
        val liveId = selectedLiveCategoryId.value
        // Live TV exempts only "__FAVORITES__"; an empty id means nothing is selected yet and is
        // left alone.
        if (liveId.isNotEmpty() && liveId != "__FAVORITES__" &&
            _categories.value.none { it.id == liveId }) {
            // When the filter removes every category, the selection becomes "" and no load is
            // launched, so the section keeps whatever content was last loaded.
            val newId = _categories.value.firstOrNull()?.id ?: ""
            selectedLiveCategoryId.value = newId
            // Loading runs on the IO scope, so this method returns before the new channels arrive;
            // the SupervisorJob keeps one failed load from cancelling the other sections.
            if (newId.isNotEmpty()) repositoryScope.launch { loadChannels(newId) }
        }

        val vodId = selectedVodCategoryId.value
        // Sentinel ids such as "__WATCHLIST__", "__RECENT_ADDITIONS__" and "__FAVORITES__" never
        // appear in the filtered list, so they are exempt from the check; otherwise every refilter
        // would throw the user out of those views.
        if (vodId.isNotEmpty() && vodId != "__WATCHLIST__" && vodId != "__RECENT_ADDITIONS__" && vodId != "__FAVORITES__" &&
            _vodCategories.value.none { it.id == vodId }) {
            val newId = _vodCategories.value.firstOrNull()?.id ?: ""
            selectedVodCategoryId.value = newId
            if (newId.isNotEmpty()) repositoryScope.launch { loadMovies(newId) }
        }

        val serId = selectedSeriesCategoryId.value
        if (serId.isNotEmpty() && serId != "__WATCHLIST__" && serId != "__RECENT_ADDITIONS__" && serId != "__FAVORITES__" &&
            _seriesCategories.value.none { it.id == serId }) {
            val newId = _seriesCategories.value.firstOrNull()?.id ?: ""
            selectedSeriesCategoryId.value = newId
            if (newId.isNotEmpty()) repositoryScope.launch { loadSeries(newId) }
        }
        
        // Recent additions on home are refreshed every time, even when no selection changed.
        repositoryScope.launch { updateRecentAdditionsHome() }
    }


}
