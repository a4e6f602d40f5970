package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

class PlaylistRepository(private val playlistManager: PlaylistManager?) {

    private var masterArchiveChannels: List<MediaItem>? = null
    private val apiClient = XtreamApiClient()
    private val repositoryScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    private val _categories = MutableStateFlow<List<Category>>(emptyList())
    private val _channels = MutableStateFlow<List<MediaItem>>(emptyList())
    private val _replayChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    private val _vodCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _movies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _seriesCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _allLiveCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _allVodCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _allSeriesCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _seriesList = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _allCatalogMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _allCatalogSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _recentMoviesHome = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _recentSeriesHome = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _channelEpgCache = MutableStateFlow<Map<String, List<ChannelEpgProgram>>>(emptyMap())
    private val selectedLiveCategoryId = MutableStateFlow("")
    private val _favoriteMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _watchlistMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _favoriteSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _watchlistSeries = MutableStateFlow<List<SeriesItem>>(emptyList())

    var currentServer: String = ""
        private set
    var currentUser: String = ""
        private set
    var currentPass: String = ""
        private set

    private val channelsCache = ConcurrentHashMap<String, List<MediaItem>>()
    private val moviesCache = ConcurrentHashMap<String, List<VodMovie>>()
    private val seriesCache = ConcurrentHashMap<String, List<SeriesItem>>()

    suspend fun switchToPlaylist(playlist: PlaylistConfig) {
        playlistManager?.setActivePlaylist(playlist.id)
        currentServer = playlist.serverUrl
        currentUser = playlist.username
        currentPass = playlist.password

        // Clear the EPG cache before connecting the new source
        _channelEpgCache.value = emptyMap()

        when (playlist.sourceType) {
            "M3U" -> {
                if (playlist.m3uUrl.isNotBlank()) {
                    connectM3uSource(playlist)
                } else {
                    // Fallback if url missing but type indicates M3U
                    connect(currentServer, currentUser, currentPass)
                }
            }
            "JELLYFIN", "PLEX", "LOCAL_USB" -> {
                connectMediaCenterSource(playlist)
            }
            else -> {
                // M3U if configured, otherwise Xtream
                if (playlist.isM3u() && playlist.m3uUrl.isNotBlank()) {
                    connectM3uSource(playlist)
                } else {
                    connect(currentServer, currentUser, currentPass)
                }
            }
        }
    }

    /**
     * Connects and parses an M3U playlist.
     */
    suspend fun connectM3uSource(playlist: PlaylistConfig): Result<Boolean> = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher; the parse result is returned unchanged, so a failed parse
        // still reaches the TVG mapping step below only if EPG channels are already loaded.
        val result = M3UService.getInstance().parsePlaylist(playlist, this@PlaylistRepository)

        // Mapping is skipped when no mapping URL is set or the EPG parser holds no channels, since
        // there would be nothing to apply the TVG ids to.
        if (playlist.epgMappingUrl.isNotEmpty() &&
            com.zenvato.streamtv.data.parser.EpgParser.getChannels().isNotEmpty()) {
            val tvgMappings = com.zenvato.streamtv.data.parser.EpgMappingManager.fetchTvgMapping(
                epgMappingUrl = playlist.epgMappingUrl,
                token = playlist.epgMappingToken.ifEmpty { null }
            )
            com.zenvato.streamtv.data.parser.EpgMappingManager.applyTvgIdMapping(
                com.zenvato.streamtv.data.parser.EpgParser.getChannels(),
                tvgMappings
            )
        }

        result
    }

    /**
     * Recherche un film dans les listes déjà chargées (catalogue, récents, favoris, à regarder).
     */
    fun findMovieByTitleOrUrl(title: String, streamUrl: String): VodMovie? {
        // Only the title is trimmed; the stream URL is compared as given.
        val normalizedTitle = title.trim()
        val candidates = listOf(
            _movies.value,
            _recentMoviesHome.value,
            _favoriteMovies.value,
            _watchlistMovies.value,
            _allCatalogMovies.value
        )
        // Lists are searched in this order and the first hit wins, so a match in the loaded
        // category list shadows one in recents, favourites, watchlist or the full catalogue.
        for (list in candidates) {
            // A URL match also accepts any stream URL containing "/<id>." so a movie is found even
            // when its stored URL differs in host or credentials; a blank URL disables URL
            // matching so only the title can match.
            val match = list.firstOrNull { movie ->
                (streamUrl.isNotBlank() && (movie.streamUrl == streamUrl || streamUrl.contains("/${movie.id}."))) ||
                        movie.name.equals(normalizedTitle, ignoreCase = true)
            }
            if (match != null) return match
        }
        return null
    }

    fun findSeriesByTitleOrUrl(title: String, streamUrl: String): SeriesItem? {
        // Strips an episode suffix such as "Name • S1E2" or "Name - S1E2" down to "Name" before
        // comparing.
        val seriesName = title.substringBefore(" • S").substringBefore(" - S").trim()
        val candidates = listOf(
            _seriesList.value,
            _recentSeriesHome.value,
            _favoriteSeries.value,
            _watchlistSeries.value,
            _allCatalogSeries.value
        )
        for (list in candidates) {
            // Series URLs are matched on "/<id>/" with slashes on both sides, unlike movies which
            // match "/<id>.".
            val match = list.firstOrNull { series ->
                series.name.equals(title.trim(), ignoreCase = true) ||
                        series.name.equals(seriesName, ignoreCase = true) ||
                        (streamUrl.isNotBlank() && streamUrl.contains("/${series.id}/"))
            }
            if (match != null) return match
        }
        return null
    }

    fun deletePlaylist(id: String): Boolean {
        // Without a playlist manager nothing can be deleted, so the call reports false and leaves
        // current data untouched.
        val manager = playlistManager ?: return false
        val deleted = manager.deletePlaylist(id)
        if (deleted) {
            // Reconnect to the playlist that is now active, or clear data if none is left
            val fallback = manager.activePlaylist.value
            if (fallback != null) {
                currentServer = fallback.serverUrl
                currentUser = fallback.username
                currentPass = fallback.password
                // Reconnect and refresh run in the background, so this method returns before the
                // new data is loaded.
                repositoryScope.launch {
                    connect(currentServer, currentUser, currentPass)
                    // Refresh data
                    refreshAll()
                }
            } else {
                // No playlists left, clear data
                clearPlaylistData()
            }
        }
        return deleted
    }

    /**
     * Home recents, favourites, watchlists and full catalogue lists are not cleared here, nor is
     * the selected live category.
     */
    fun clearPlaylistData() {
        currentServer = ""
        currentUser = ""
        currentPass = ""
        _categories.value = emptyList()
        _channels.value = emptyList()
        _replayChannels.value = emptyList()
        _vodCategories.value = emptyList()
        _movies.value = emptyList()
        _seriesCategories.value = emptyList()
        _seriesList.value = emptyList()
        _allLiveCategories.value = emptyList()
        _allVodCategories.value = emptyList()
        _allSeriesCategories.value = emptyList()
        _channelEpgCache.value = emptyMap()
        channelsCache.clear()
        moviesCache.clear()
        seriesCache.clear()
        masterArchiveChannels = null
    }

    suspend fun loadCategories() {
        // With no server configured, the visible live categories and channels are emptied so stale
        // data from a previous source is not shown.
        if (currentServer.isBlank()) {
            _categories.value = emptyList()
            _channels.value = emptyList()
            return
        }
        val liveResult = apiClient.getLiveCategories(currentServer, currentUser, currentPass)

        // On a failed or empty response the previous categories and channels are kept rather than
        // cleared.
        if (liveResult.isFailure) return
        val allRawCategories = liveResult.getOrNull()
        if (allRawCategories.isNullOrEmpty()) return

        // The unfiltered list is stored separately so filtering can be reapplied without
        // refetching.
        _allLiveCategories.value = allRawCategories

        val filtered = filterCategories(allRawCategories)
        _categories.value = filtered

        val savedId = selectedLiveCategoryId.value
        val firstCat = filtered.firstOrNull()?.id ?: ""
        // A previously selected category is reused even if it is absent from the filtered list; an
        // empty saved id falls back to the first filtered category, or "" if none remain.
        val idToLoad = if (savedId.isEmpty()) firstCat else savedId

        selectedLiveCategoryId.value = idToLoad

        // Channels are loaded only when some category id was chosen.
        if (idToLoad.isNotEmpty()) {
            loadChannels(idToLoad)
        }
    }

}
