package com.zenvato.streamtv.data.repository

import android.content.Context
import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.model.XtreamAuthResponse
import com.zenvato.streamtv.ui.components.AppleTvSection
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class PlaylistRepository(
    context: Context? = null,
    client: XtreamApiClient = XtreamApiClient()
) {

    /**
     * Created first because every property below reads from it during initialization, in
     * declaration order.
     */
    val playlistManager = PlaylistManager(client, context)


    // --- ETATS EXPOSÉS (LECTURE SEULE) ---
    val categories: StateFlow<List<Category>> = playlistManager.liveCategories
    val channels: StateFlow<List<MediaItem>> = playlistManager.liveChannels
    val replayChannels: StateFlow<List<MediaItem>> = playlistManager.replayChannels

    val vodCategories: StateFlow<List<Category>> = playlistManager.vodCategories
    val movies: StateFlow<List<VodMovie>> = playlistManager.movies

    val seriesCategories: StateFlow<List<Category>> = playlistManager.seriesCategories

    // --- FILTRES CATEGORIES TV, FILMS, SERIES ---
    val allLiveCategories: StateFlow<List<Category>> = categories
    /**
     * These are the same flow instances as the unfiltered ones above, so they are not filtered
     * here.
     */
    val allVodCategories: StateFlow<List<Category>> = vodCategories
    val allSeriesCategories: StateFlow<List<Category>> = seriesCategories

    val hideAdultCategories: StateFlow<Boolean> = playlistManager.hideAdultCategories

    val hiddenCategoryIds: StateFlow<Set<String>> = playlistManager.hiddenCategoryIds

    val seriesList: StateFlow<List<SeriesItem>> = playlistManager.seriesList

    // --- CATALOGUES DE RECHERCHE GLOBALE ---
    val allCatalogChannels: StateFlow<List<MediaItem>> = playlistManager.allCatalogChannels
    val allCatalogMovies: StateFlow<List<VodMovie>> = playlistManager.allCatalogMovies
    val allCatalogSeries: StateFlow<List<SeriesItem>> = playlistManager.allCatalogSeries

    /**
     * A mutable flow is exposed on purpose: writes from callers go straight into the manager's
     * state.
     */
    val switchingProfileTarget: MutableStateFlow<UserProfile?> = playlistManager.switchingProfileTarget

    // --- APERÇUS HOME ---
    val recentMoviesHome: StateFlow<List<VodMovie>> = playlistManager.recentMoviesHome
    val recentSeriesHome: StateFlow<List<SeriesItem>> = playlistManager.recentSeriesHome

    // --- REGISTRE DES NOMS DE CATÉGORIES ---
    private val categoryNameMap: ConcurrentHashMap<String, String> = playlistManager.categoryNameMap
    private val categoryObjectMap: ConcurrentHashMap<String, Category> = playlistManager.categoryObjectMap

    /**
     * Entries with an empty id are skipped, and a repeated id overwrites the earlier name and
     * object, so the last one in the list wins. Both maps are the manager's own instances, so
     * entries written here are visible through playlistManager as well.
     */
    internal fun registerCategories(categories: List<Category>) {
        categories.forEach { 
            if (it.id.isNotEmpty()) {
                categoryNameMap[it.id] = it.name
                categoryObjectMap[it.id] = it
            }
        }
    }

    fun triggerSectionContentFocus() {
        // The clock value serves only as a token that changes on each call. A StateFlow drops a
        // value equal to its current one, so two calls within the same millisecond produce a
        // single emission.
        focusSectionContentTrigger.value = System.currentTimeMillis()
    }

    /**
     * The order of the checks matters. Demo markers are tested first and always return true, even
     * when the assigned playlist exists. Only after that can an existing assigned playlist return
     * false, and that result overrides the built-in profile checks further down.
     */
    private fun isResidualDemoProfile(prof: UserProfile): Boolean {
        if (prof.id == "p_demo_legal" || prof.name.contains("Démo Légale", ignoreCase = true) || prof.assignedPlaylistId == "demo_official_legal") return true
        // A null, blank or "NONE" assignment skips the lookup, so such a profile is judged only by
        // the checks below.
        if (!prof.assignedPlaylistId.isNullOrBlank() && prof.assignedPlaylistId != "NONE" && prof.assignedPlaylistId != "demo_official_legal") {
            // Cherchons si la playlist est vraiment présente dans playlistManager.playlists
            val configs = playlistManager.playlists.value
            // An empty or null playlist list cannot confirm the assignment, so the profile falls
            // through to the built-in id checks.
            if (!configs.isNullOrEmpty()) {
                val exists = configs.any { it.id == prof.assignedPlaylistId }
                if (exists) return false
            }
        }
        // The built-in ids count as residual only while they keep their default names; a renamed
        // "p_main" or "p_kids" is kept.
        if (prof.id == "p_main" && prof.name.equals("Salon", true)) return true
        if (prof.id == "p_kids" && prof.name.equals("Enfant", true)) return true
        // "p_family" is residual whatever its name, unless its assigned playlist was found above.
        if (prof.id == "p_family") return true
        return false
    }

    val accountInfo: StateFlow<XtreamAuthResponse?> = playlistManager.accountInfo
    val channelEpgCache = playlistManager.channelEpgCache

    // --- ÉTATS DE NAVIGATION PRINCIPAUX ---
    val activeSection: MutableStateFlow<AppleTvSection> = playlistManager.activeSection
    val selectedLiveCategoryId: MutableStateFlow<String?> = playlistManager.selectedLiveCategoryId
    val selectedVodCategoryId: MutableStateFlow<String?> = playlistManager.selectedVodCategoryId
    val selectedSeriesCategoryId: MutableStateFlow<String?> = playlistManager.selectedSeriesCategoryId
    val activeMovieDetail: MutableStateFlow<VodMovie?> = playlistManager.activeMovieDetail
    val activeSeriesDetail: MutableStateFlow<SeriesItem?> = playlistManager.activeSeriesDetail

    // --- MÉMOIRE FOCUS (RESTAURATION STATE AU RETOUR) ---
    val lastFocusedMovieId: MutableStateFlow<String?> = playlistManager.lastFocusedMovieId
    val lastFocusedSeriesId: MutableStateFlow<String?> = playlistManager.lastFocusedSeriesId
    val lastFocusedHomeItemId: MutableStateFlow<String?> = playlistManager.lastFocusedHomeItemId
    val lastFocusedChannelId: MutableStateFlow<String?> = playlistManager.lastFocusedChannelId
    val focusSectionContentTrigger: MutableStateFlow<Long> = playlistManager.focusSectionContentTrigger
    val isSearchOpen: MutableStateFlow<Boolean> = playlistManager.isSearchOpen
    val lastSearchQuery: MutableStateFlow<String> = playlistManager.lastSearchQuery
    val openedFromSearch: MutableStateFlow<Boolean> = playlistManager.openedFromSearch
    val lastSelectedSearchItemId: MutableStateFlow<String?> = playlistManager.lastSelectedSearchItemId
    val lastPlayedReplayProgramId: MutableStateFlow<String?> = playlistManager.lastPlayedReplayProgramId
    val lastPlayedReplayChannelId: MutableStateFlow<String?> = playlistManager.lastPlayedReplayChannelId
    val lastSelectedLiveChannelId: MutableStateFlow<String?> = playlistManager.lastSelectedLiveChannelId
    val lastSelectedLiveCategoryId: MutableStateFlow<String?> = playlistManager.lastSelectedLiveCategoryId

    // --- MOTEURS DE LECTURE ---
    val livePlayerEngine: StateFlow<VideoPlayerEngine> = playlistManager.livePlayerEngine
    val vodPlayerEngine: StateFlow<VideoPlayerEngine> = playlistManager.vodPlayerEngine
    val playerEngine: StateFlow<VideoPlayerEngine> = playlistManager.playerEngine
    val liveStreamExtension = playlistManager.liveStreamExtension

    // --- FONCTIONNALITÉS CUMULATIVES (FAVORIS, À REGARDER, VISIONNAGE) ---
    val resumeItems = playlistManager.resumeItems
    val favoriteChannels = playlistManager.favoriteChannels
    val favoriteMovies = playlistManager.favoriteMovies
    val watchlistMovies = playlistManager.watchlistMovies
    val favoriteSeries = playlistManager.favoriteSeries
    val watchlistSeries = playlistManager.watchlistSeries

    val liveCategoryCounts = playlistManager.liveCategoryCounts
    val vodCategoryCounts = playlistManager.vodCategoryCounts
    val seriesCategoryCounts = playlistManager.seriesCategoryCounts

    val userProfiles = playlistManager.userProfiles
    val activeProfile = playlistManager.activeProfile
    val currentSeriesEpisodes = playlistManager.currentSeriesEpisodes
    val nextPlayableEpisode = playlistManager.nextPlayableEpisode
    val syncFrequency = playlistManager.syncFrequency
    val lastSyncTimestamp = playlistManager.lastSyncTimestamp
    val syncStatus = playlistManager.syncStatus

    var currentServer: String? = null
        private set
    var currentUser: String? = null
        private set
    var currentPass: String? = null
        private set

    val playbackPositions = playlistManager.playbackPositions

    /**
     * Marked volatile because it may be written and read from different threads without a lock;
     * this gives visibility only, not atomic read-modify-write.
     */
    @Volatile
    var lastPlayerExitTimestampMs: Long = 0L
}
