package com.zenvato.streamtv.data.repository

import android.content.Context
import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Holds the catalog, per-profile lists and UI navigation state as StateFlows, so screens observe
 * one shared instance. A null context gives no preferences and no playlist manager, and every
 * dependent field falls back to empty or null.
 */
class PlaylistRepository(context: Context?, val apiClient: XtreamApiClient) {
    /**
     * Keeping only the application context avoids holding an Activity alive for the life of this
     * repository.
     */
    private val appContext: Context? = context?.applicationContext
    /**
     * Without a context there is no stored playlist, so the current server, user and password
     * below start as empty strings.
     */
    private val playlistManager: PlaylistManager? = if (appContext != null) PlaylistManager(appContext) else null

    /**
     * Null when no context was given, so every read and write of user lists has to go through a
     * safe call.
     */
    private val prefs = appContext?.getSharedPreferences("streamtv_user_lists_prefs", Context.MODE_PRIVATE)
    /**
     * Lenient decoding lets stored lists survive model changes: unknown keys are skipped, and a
     * null or invalid value for a non-null field falls back to its default.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; coerceInputValues = true; isLenient = true }
    /**
     * This scope has no SupervisorJob and is never cancelled here. The collectors started in init
     * run for as long as this object lives.
     */
    private val repositoryScope = kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO)
    
    private val _categories = MutableStateFlow<List<Category>>(emptyList())
    val categories: StateFlow<List<Category>> = _categories.asStateFlow()
    
    private val _channels = MutableStateFlow<List<MediaItem>>(emptyList())
    val channels: StateFlow<List<MediaItem>> = _channels.asStateFlow()
    
    private val _replayChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    val replayChannels: StateFlow<List<MediaItem>> = _replayChannels.asStateFlow()

    private val _vodCategories = MutableStateFlow<List<Category>>(emptyList())
    val vodCategories: StateFlow<List<Category>> = _vodCategories.asStateFlow()
    
    private val _movies = MutableStateFlow<List<VodMovie>>(emptyList())
    val movies: StateFlow<List<VodMovie>> = _movies.asStateFlow()
    
    private val _seriesCategories = MutableStateFlow<List<Category>>(emptyList())
    val seriesCategories: StateFlow<List<Category>> = _seriesCategories.asStateFlow()
    
    private val _allLiveCategories = MutableStateFlow<List<Category>>(emptyList())
    val allLiveCategories: StateFlow<List<Category>> = _allLiveCategories.asStateFlow()
    
    private val _allVodCategories = MutableStateFlow<List<Category>>(emptyList())
    val allVodCategories: StateFlow<List<Category>> = _allVodCategories.asStateFlow()
    
    private val _allSeriesCategories = MutableStateFlow<List<Category>>(emptyList())
    val allSeriesCategories: StateFlow<List<Category>> = _allSeriesCategories.asStateFlow()

    private val _hideAdultCategories = MutableStateFlow(true)
    val hideAdultCategories: StateFlow<Boolean> = _hideAdultCategories.asStateFlow()

    private val _hiddenCategoryIds = MutableStateFlow<Set<String>>(emptySet())
    val hiddenCategoryIds: StateFlow<Set<String>> = _hiddenCategoryIds.asStateFlow()

    private val _seriesList = MutableStateFlow<List<SeriesItem>>(emptyList())
    val seriesList: StateFlow<List<SeriesItem>> = _seriesList.asStateFlow()

    private val _allCatalogChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    val allCatalogChannels: StateFlow<List<MediaItem>> = _allCatalogChannels.asStateFlow()

    private val _allCatalogMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    val allCatalogMovies: StateFlow<List<VodMovie>> = _allCatalogMovies.asStateFlow()

    private val _allCatalogSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    val allCatalogSeries: StateFlow<List<SeriesItem>> = _allCatalogSeries.asStateFlow()

    /**
     * Written directly by callers rather than through a read-only view; null means no profile
     * switch is in progress.
     */
    val switchingProfileTarget = MutableStateFlow<UserProfile?>(null)
    
    // Memory caches for parsed PEGI limits and kids/horror keyword checks
    private val pegiCache = java.util.concurrent.ConcurrentHashMap<String, Int>()
    /**
     * Keyed by a string so each title or category is checked only once. The concurrent maps allow
     * lookups from several IO threads at once.
     */
    private val horrorViolentCache = java.util.concurrent.ConcurrentHashMap<String, Boolean>()
    private val kidsKeywordCache = java.util.concurrent.ConcurrentHashMap<String, Boolean>()
    private val kidsCategoryCache = java.util.concurrent.ConcurrentHashMap<String, Boolean>()

    private val _recentMoviesHome = MutableStateFlow<List<com.zenvato.streamtv.data.model.VodMovie>>(emptyList())
    val recentMoviesHome: StateFlow<List<com.zenvato.streamtv.data.model.VodMovie>> = _recentMoviesHome.asStateFlow()

    private val _recentSeriesHome = MutableStateFlow<List<com.zenvato.streamtv.data.model.SeriesItem>>(emptyList())
    val recentSeriesHome: StateFlow<List<com.zenvato.streamtv.data.model.SeriesItem>> = _recentSeriesHome.asStateFlow()
    
    /**
     * Id-to-name and id-to-object lookups for live, VOD and series categories. They are filled by
     * the init collectors and only ever added to, so an id that drops out of a later load keeps
     * its old entry.
     */
    private val categoryNameMap = java.util.concurrent.ConcurrentHashMap<String, String>()
    private val categoryObjectMap = java.util.concurrent.ConcurrentHashMap<String, Category>()

    private val _accountInfo = MutableStateFlow<com.zenvato.streamtv.data.model.XtreamAuthResponse?>(null)
    val accountInfo: StateFlow<com.zenvato.streamtv.data.model.XtreamAuthResponse?> = _accountInfo.asStateFlow()

    private val _channelEpgCache = MutableStateFlow<Map<String, List<com.zenvato.streamtv.data.model.ChannelEpgProgram>>>(emptyMap())
    val channelEpgCache: StateFlow<Map<String, List<com.zenvato.streamtv.data.model.ChannelEpgProgram>>> = _channelEpgCache.asStateFlow()

    /**
     * The UI writes these flows directly, so their values survive tab switches and screen
     * recreation for as long as the repository lives.
     */
    val activeSection = MutableStateFlow(com.zenvato.streamtv.ui.components.AppleTvSection.HOME)
    
    // Persistent Selection State across tab switches
    val selectedLiveCategoryId = MutableStateFlow("")
    /**
     * An empty string means no category is selected yet.
     */
    val selectedVodCategoryId = MutableStateFlow("")
    val selectedSeriesCategoryId = MutableStateFlow("")
    
    // Continuation Memory (FocusPosition Restore)
    val activeMovieDetail = MutableStateFlow<com.zenvato.streamtv.data.model.VodMovie?>(null)
    val activeSeriesDetail = MutableStateFlow<com.zenvato.streamtv.data.model.SeriesItem?>(null)
    val lastFocusedMovieId = MutableStateFlow<String?>(null)
    val lastFocusedSeriesId = MutableStateFlow<String?>(null)
    val lastFocusedHomeItemId = MutableStateFlow<String?>(null)
    val lastFocusedChannelId = MutableStateFlow<String?>(null)
    /**
     * A counter whose value is never read for its meaning. Changing it, for example by setting it
     * to the current time, makes observers re-run their focus logic even when nothing else has
     * changed.
     */
    val focusSectionContentTrigger = MutableStateFlow(0L)
    val isSearchOpen = MutableStateFlow(false)
    
    // Persistent global search query memory
    val lastSearchQuery = MutableStateFlow("")

    // Flag that tracks if the currently active Details (Movie/Series) was opened from global search.
    val openedFromSearch = MutableStateFlow(false)

    // Persistent search memoization anchors
    val lastSelectedSearchItemId = MutableStateFlow<String?>(null)
    /**
     * These anchors let focus return to the last played or selected item when the user comes back
     * from the player.
     */
    val lastPlayedReplayProgramId = MutableStateFlow<String?>(null)
    val lastPlayedReplayChannelId = MutableStateFlow<String?>(null)
    val lastSelectedLiveChannelId = MutableStateFlow<String?>(null)
    val lastSelectedLiveCategoryId = MutableStateFlow<String?>(null)
    
    // -------------------------------------------------------------------------
    // Dual Player Engine System (Separate Player Settings for Live/DVR and VOD)
    // -------------------------------------------------------------------------
    private val _livePlayerEngine = MutableStateFlow(VideoPlayerEngine.EXOPLAYER_4K)
    /**
     * Live/DVR playback and VOD each keep their own engine setting, so changing one leaves the
     * other alone.
     */
    val livePlayerEngine: StateFlow<VideoPlayerEngine> = _livePlayerEngine.asStateFlow()

    private val _vodPlayerEngine = MutableStateFlow(VideoPlayerEngine.EXOPLAYER_4K)
    val vodPlayerEngine: StateFlow<VideoPlayerEngine> = _vodPlayerEngine.asStateFlow()

    // Generic player engine setting
    private val _playerEngine = MutableStateFlow(VideoPlayerEngine.EXOPLAYER_4K)
    /**
     * A third, shared setting kept next to the separate live and VOD ones.
     */
    val playerEngine: StateFlow<VideoPlayerEngine> = _playerEngine.asStateFlow()
    
    // -------------------------------------------------------------------------
    // End of Dual Player Engine System
    // -------------------------------------------------------------------------

    private val _liveStreamExtension = MutableStateFlow(".ts")
    /**
     * The file extension used for live stream URLs; it defaults to ".ts".
     */
    val liveStreamExtension: StateFlow<String> = _liveStreamExtension.asStateFlow()

    private val _resumeItems = MutableStateFlow<List<MediaItem>>(emptyList())
    val resumeItems: StateFlow<List<MediaItem>> = _resumeItems.asStateFlow()

    private val _favoriteChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    val favoriteChannels: StateFlow<List<MediaItem>> = _favoriteChannels.asStateFlow()

    private val _favoriteMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    val favoriteMovies: StateFlow<List<VodMovie>> = _favoriteMovies.asStateFlow()

    private val _watchlistMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    val watchlistMovies: StateFlow<List<VodMovie>> = _watchlistMovies.asStateFlow()

    private val _favoriteSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    val favoriteSeries: StateFlow<List<SeriesItem>> = _favoriteSeries.asStateFlow()

    private val _watchlistSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    val watchlistSeries: StateFlow<List<SeriesItem>> = _watchlistSeries.asStateFlow()

    private val _liveCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val liveCategoryCounts: StateFlow<Map<String, Int>> = _liveCategoryCounts.asStateFlow()

    private val _vodCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val vodCategoryCounts: StateFlow<Map<String, Int>> = _vodCategoryCounts.asStateFlow()

    private val _seriesCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val seriesCategoryCounts: StateFlow<Map<String, Int>> = _seriesCategoryCounts.asStateFlow()

    private val _userProfiles = MutableStateFlow<List<UserProfile>>(emptyList())
    val userProfiles: StateFlow<List<UserProfile>> = _userProfiles.asStateFlow()

    private val _activeProfile = MutableStateFlow<UserProfile?>(null)
    val activeProfile: StateFlow<UserProfile?> = _activeProfile.asStateFlow()

    private val _currentSeriesEpisodes = MutableStateFlow<List<MediaItem>>(emptyList())
    val currentSeriesEpisodes: StateFlow<List<MediaItem>> = _currentSeriesEpisodes.asStateFlow()

    private val _nextPlayableEpisode = MutableStateFlow<MediaItem?>(null)
    val nextPlayableEpisode: StateFlow<MediaItem?> = _nextPlayableEpisode.asStateFlow()

    // Sync Scheduling state
    private val _syncFrequency = MutableStateFlow(PlaylistSyncFrequency.DAILY)
    val syncFrequency: StateFlow<PlaylistSyncFrequency> = _syncFrequency.asStateFlow()

    /**
     * Zero means no sync has finished yet, so any elapsed-time check against it treats the
     * playlist as overdue.
     */
    private val _lastSyncTimestamp = MutableStateFlow(0L)
    val lastSyncTimestamp: StateFlow<Long> = _lastSyncTimestamp.asStateFlow()

    private val _syncStatus = MutableStateFlow<String?>(null)
    val syncStatus: StateFlow<String?> = _syncStatus.asStateFlow()

    // -------------------------------------------------------------------------
    // Context Memory and Repopulation Gateway System
    // -------------------------------------------------------------------------
    var currentServer: String = playlistManager?.activePlaylist?.value?.serverUrl ?: ""
    var currentUser: String = playlistManager?.activePlaylist?.value?.username ?: ""
    var currentPass: String = playlistManager?.activePlaylist?.value?.password ?: ""

    /**
     * Kept apart from the current values so they can be compared to tell whether the credentials
     * changed since the last connection.
     */
    var lastConnectedServer: String = ""
    var lastConnectedUser: String = ""
    var lastConnectedPass: String = ""
    
    // Ephemeral In-Memory Reference Caches
    private val channelsCache = java.util.concurrent.ConcurrentHashMap<String, List<MediaItem>>()
    private val moviesCache = java.util.concurrent.ConcurrentHashMap<String, List<VodMovie>>()
    private val seriesCache = java.util.concurrent.ConcurrentHashMap<String, List<SeriesItem>>()
    
    // Playback resume positions
    private val _playbackPositions = MutableStateFlow<Map<String, Long>>(emptyMap())
    val playbackPositions: StateFlow<Map<String, Long>> = _playbackPositions.asStateFlow()

    init {
        // Keep the category lookup maps in sync with the loaded categories on a background worker
        repositoryScope.launch {
            // Category ids from the three sections share one map, so the same id in two sections
            // keeps whichever section emitted last.
            _allLiveCategories.collect { cats ->
                categoryNameMap.putAll(cats.associate { it.id to it.name })
                categoryObjectMap.putAll(cats.associate { it.id to it })
            }
        }
        
        repositoryScope.launch {
            _allVodCategories.collect { cats ->
                categoryNameMap.putAll(cats.associate { it.id to it.name })
                categoryObjectMap.putAll(cats.associate { it.id to it })
            }
        }
        
        repositoryScope.launch {
            _allSeriesCategories.collect { cats ->
                categoryNameMap.putAll(cats.associate { it.id to it.name })
                categoryObjectMap.putAll(cats.associate { it.id to it })
            }
        }
        // Stored lists are loaded before the cloud sync starts, so the first sync runs against the
        // local data.
        loadUserListsFromPrefs()
        startPeriodicCloudSync()
    }
}
