package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.util.EpgUtils
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PlaylistRepository(context: Context?) {

    private val apiClient = XtreamApiClient()
    private val prefs: SharedPreferences? = context?.getSharedPreferences("streamtv_prefs", Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }

    /* ---------------- CONNECTION STATE ---------------- */
    private var currentServer: String? = null
    private var currentUser: String? = null
    private var currentPass: String? = null

    /* ---------------- DATA ---------------- */
    private val _channels = MutableStateFlow<List<MediaItem>>(emptyList())

    private val _vodCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _allVodCategories = MutableStateFlow<List<Category>>(emptyList())

    private val _allCatalogChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    private val _channelEpgCache = MutableStateFlow<Map<String, List<ChannelEpgProgram>>>(emptyMap())

    private val selectedLiveCategoryId = MutableStateFlow("")
    private val selectedVodCategoryId = MutableStateFlow("")

    // Canais favoritos
    private val _favoriteChannels = MutableStateFlow<List<MediaItem>>(emptyList())

    // Total de canais por categoria (preenchido conforme cada categoria e carregada)
    private val _liveCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())

    /* ---------------- CHANNEL CACHE ---------------- */
    private val channelsCache = ConcurrentHashMap<String, List<MediaItem>>()

    suspend fun loadChannels(categoryId: String) {

        selectedLiveCategoryId.value = categoryId

        // The favourites pseudo-category is served from memory only and never reaches the server
        // or the per-category cache.
        if (categoryId == "__FAVORITES__") {
            _channels.value = _favoriteChannels.value
            return
        }

        // 1. Cache em memória ou, na falta dele, o catálogo completo filtrado pela categoria
        val localCache =
            channelsCache[categoryId]
                ?: _allCatalogChannels.value
                    .takeIf { it.isNotEmpty() }
                    ?.filter { it.categoryId == categoryId }

        // An empty filtered catalogue is treated as a miss, so nothing is written to the cache and
        // the current list stays until the network answers.
        if (localCache != null && localCache.isNotEmpty()) {
            // Storing the catalogue-derived list here lets the next call for this category skip
            // the filter over the full catalogue.
            channelsCache[categoryId] = localCache
            _channels.value =
                when {
                    // Without the kids filter the list is shown whole; in a kids category only
                    // adult names are removed, elsewhere only kids channels without adult names
                    // remain.
                    !isKidsFilterActive() -> localCache
                    isKidsCategoryById(categoryId) ->
                        localCache.filter { !isAdultCategory(it.name) }
                    else -> localCache.filter { isKidsChannel(it) && !isAdultCategory(it.name) }
                }
        }

        // 2. Carrega do servidor para exibição
        val networkChannels = apiClient
            .getLiveStreams(currentServer, currentUser, currentPass, categoryId)
            .getOrNull()
            ?.takeIf { it.isNotEmpty() }
            ?: return

        // The network result overwrites any catalogue-derived entry, so the cache ends up holding
        // the server's list for this category.
        channelsCache[categoryId] = networkChannels

        // Atualiza total de canais desta categoria
        _liveCategoryCounts.value = _liveCategoryCounts.value + (categoryId to networkChannels.size)

        _channels.value =
            when {
                !isKidsFilterActive() -> networkChannels
                isKidsCategoryById(categoryId) ->
                    networkChannels.filter { !isAdultCategory(it.name) }
                else -> networkChannels.filter { isKidsChannel(it) && !isAdultCategory(it.name) }
            }

        CoroutineScope(Dispatchers.IO).launch {
        }
    }

    /**
     * Busca o EPG deste canal no servidor e guarda-o em cache.
     */
    suspend fun loadChannelEpg(streamId: String, channelName: String = ""): List<ChannelEpgProgram> {
        val cached = _channelEpgCache.value[streamId]
        // An entry with fewer than two programmes is not trusted as cached; the server is asked
        // again so a single-item result can be replaced by a fuller one.
        if (cached != null && cached.size >= 2) return cached

        val raw = apiClient.getShortEpg(currentServer, currentUser, currentPass, streamId, 8).getOrNull() ?: emptyList()
        // Se servidor devolveu pouco, complementa ou substitui por EPG local
        val actual = when {
            raw.size >= 2 -> raw
            // With exactly one server programme, the last fallback entry is appended so the list
            // always holds at least two items. For example, one server programme gives a two-item
            // list: that programme plus the last fallback entry.
            raw.size == 1 -> listOf(raw.first(), EpgUtils.buildFallbackEpgForChannel(channelName.ifEmpty { "Direct TV" }).last())
            else          -> EpgUtils.buildFallbackEpgForChannel(channelName.ifEmpty { "Direct TV" })
        }
        // The map is copied and reassigned so the StateFlow emits a new value; mutating the
        // existing map in place would not notify collectors.
        val updated = _channelEpgCache.value.toMutableMap()
        updated[streamId] = actual
        _channelEpgCache.value = updated
        return actual
    }

    fun getCachedEpg(streamId: String): List<ChannelEpgProgram>? {
        return _channelEpgCache.value[streamId]
    }

    /**
     * Carrega as categorias VOD e os filmes da categoria selecionada.
     */
    suspend fun loadVodCategories() {

        val raw = apiClient
            .getVodCategories(currentServer, currentUser, currentPass)
            .getOrNull()
            ?.takeIf { it.isNotEmpty() }

        // A failed or empty response gives null here, so an empty server list never replaces
        // existing categories.
        if (raw != null) {

            _allVodCategories.value = raw

            // Cache local deste dispositivo (SharedPreferences)
            runCatching {
                // Write errors are swallowed by runCatching; the in-memory catalogue is still
                // updated if persisting fails.
                prefs?.edit()
                    ?.putString("cached_vod_categories", json.encodeToString(raw))
                    ?.apply()
            }

            val filtered = filterCategories(raw)
            _vodCategories.value = filtered

            // A previously chosen category is kept; only when none is set does the first visible
            // category become selected, and with no categories at all nothing is loaded.
            val selected =
                selectedVodCategoryId.value.ifEmpty { filtered.firstOrNull()?.id ?: "" }

            selectedVodCategoryId.value = selected

            if (selected.isNotEmpty()) loadMovies(selected)
            return
        }

        // Rede falhou ou veio vazia, mas já temos catálogo válido: não limpar
        if (_allVodCategories.value.isNotEmpty()) {
            // Filtering is reapplied to the kept catalogue so a changed filter state takes effect
            // even when the server is unreachable.
            _vodCategories.value = filterCategories(_allVodCategories.value)
            return
        }

        // Sem catálogo em memória: tentar restaurar categorias do cache local
        val cachedJson = prefs?.getString("cached_vod_categories", null) ?: return
        // A corrupt or incompatible stored JSON fails decoding inside runCatching and leaves both
        // category lists empty.
        runCatching<Unit> {
            val cached = json.decodeFromString<List<Category>>(cachedJson)
            if (cached.isNotEmpty()) {
                _allVodCategories.value = cached
                val filtered = filterCategories(cached)
                _vodCategories.value = filtered
                val selected =
                    selectedVodCategoryId.value.ifEmpty { filtered.firstOrNull()?.id ?: "" }
                selectedVodCategoryId.value = selected
                if (selected.isNotEmpty()) loadMovies(selected)
            }
        }
    }
}
