/*
 * Keeps the catalogue, per-profile user lists, settings and navigation state in StateFlows and
 * persists them to one SharedPreferences file, where most keys end in a profile id. connect
 * authenticates with the active playlist's credentials. The category loaders then pick a selected
 * id and call the item loaders, which show cached or whole-catalogue items first and then replace
 * them with the server's answer, filtered for the active profile. A profile change must run
 * loadSettingsForProfile and loadUserListsForProfile before the flows are read. Edits refresh a
 * JSON backup file and a debounced cloud backup, while a periodic loop pulls remote configuration.
 */
package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.license.CloudSyncResult
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.AppBackupData
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesDetailsResponse
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.StreamType
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodDetailsResponse
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.model.XtreamAuthResponse
import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.data.net.AppDnsMode
import com.zenvato.streamtv.ui.components.AppleTvSection
import com.zenvato.streamtv.ui.theme.BrandThemeState
import com.zenvato.streamtv.ui.theme.OrigamiBrandTheme
import com.zenvato.streamtv.util.EpgUtils
import java.io.File
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair
import kotlin.text.Regex
import kotlin.text.RegexOption
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the catalogue, user lists, profile, player and navigation state as StateFlows, so screens
 * share one source of truth. Each public flow is a read-only view of a private MutableStateFlow,
 * and only this class can write to it.
 */class PlaylistRepository(context: Context) {

    /**
     * The application context is kept rather than the caller's context, so this long-lived
     * repository does not hold on to an Activity. The context is used for filesDir, for the cloud
     * calls and for the public context property.
     */
    private val appContext: Context = context.applicationContext
    /**
     * A single preferences file holds both global keys and profile-scoped keys such as
     * "fav_movies_<profileId>". exportBackupJson dumps its string, boolean and string-set entries
     * into the backup.
     */
    internal val prefs: SharedPreferences = context.getSharedPreferences("trinity_prefs", Context.MODE_PRIVATE)
    /**
     * Owns the saved playlist configs and the active one. currentServer, currentUser and
     * currentPass are copied from its active playlist whenever the profile or the playlist
     * changes.
     */
    val playlistManager = PlaylistManager(appContext)
    /**
     * The SupervisorJob lets one failed launched load end without cancelling sibling loads or the
     * periodic cloud loop. The IO dispatcher suits the network and preferences work launched here.
     */
    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Live categories after filterCategories. The unfiltered server list is kept in
     * _allLiveCategories, so filters can be re-applied without fetching again.
     */
    internal val _categories = MutableStateFlow<List<Category>>(emptyList())
    val categories: StateFlow<List<Category>> = _categories.asStateFlow()

    /**
     * Channels of the selected live category as displayed, or the favourite channels when the
     * selection is "__FAVORITES__".
     */
    internal val _channels = MutableStateFlow<List<MediaItem>>(emptyList())
    val channels: StateFlow<List<MediaItem>> = _channels.asStateFlow()

    // Chaînes disponibles en replay (archive).
    private val _replayChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    /**
     * Set by loadReplayChannels and selectProfile after the kids or adult filter has been applied
     * to the archive list.
     */
    val replayChannels: StateFlow<List<MediaItem>> = _replayChannels.asStateFlow()

    // Liste maîtresse des chaînes à archive.
    private var masterArchiveChannels: List<MediaItem> = emptyList()

    /**
     * Filtered VOD categories. At startup loadUserListsFromPrefs seeds the unfiltered list from
     * the "cached_vod_categories" pref, so the menu can appear before the server answers.
     */
    internal val _vodCategories = MutableStateFlow<List<Category>>(emptyList())
    val vodCategories: StateFlow<List<Category>> = _vodCategories.asStateFlow()

    /**
     * Grid for the selected VOD category. For the virtual ids it holds either watchlist and
     * favourites merged, or the recent-additions list of at most 150 movies.
     */
    internal val _movies = MutableStateFlow<List<VodMovie>>(emptyList())
    val movies: StateFlow<List<VodMovie>> = _movies.asStateFlow()

    /**
     * Filtered series categories, built the same way as the VOD ones from _allSeriesCategories and
     * the "cached_series_categories" pref.
     */
    internal val _seriesCategories = MutableStateFlow<List<Category>>(emptyList())
    val seriesCategories: StateFlow<List<Category>> = _seriesCategories.asStateFlow()
    /**
     * The unfiltered live categories from the server. A collector started in init mirrors every
     * new value into categoryNameMap and categoryObjectMap.
     */
    internal val _allLiveCategories = MutableStateFlow<List<Category>>(emptyList())
    val allLiveCategories: StateFlow<List<Category>> = _allLiveCategories.asStateFlow()

    /**
     * The unfiltered VOD categories, used by applyCategoryFilters and getCategoryNameById. A
     * network failure in loadVodCategories leaves this list as it was.
     */
    internal val _allVodCategories = MutableStateFlow<List<Category>>(emptyList())
    val allVodCategories: StateFlow<List<Category>> = _allVodCategories.asStateFlow()

    /**
     * The unfiltered series categories, mirrored into the lookup maps by their own init collector.
     */
    internal val _allSeriesCategories = MutableStateFlow<List<Category>>(emptyList())
    val allSeriesCategories: StateFlow<List<Category>> = _allSeriesCategories.asStateFlow()

    // ── Filtre contenu adulte ────────────────────────────────────────────────
    private val _hideAdultCategories = MutableStateFlow(false)
    /**
     * Loaded per profile by loadSettingsForProfile. The profile with id "p_kids" defaults to true
     * when it has no stored value of its own.
     */
    val hideAdultCategories: StateFlow<Boolean> = _hideAdultCategories.asStateFlow()

    // Catégories masquées individuellement par l'utilisateur
    private val _hiddenCategoryIds = MutableStateFlow<Set<String>>(emptySet())
    /**
     * Category ids the user hid for the active profile. filterCategories removes them, and the
     * recent-additions lists drop items whose categoryId is in this set.
     */
    val hiddenCategoryIds: StateFlow<Set<String>> = _hiddenCategoryIds.asStateFlow()

    /**
     * Grid for the selected series category. For "__WATCHLIST__" it holds watchlist and favourite
     * series merged by id.
     */
    internal val _seriesList = MutableStateFlow<List<SeriesItem>>(emptyList())
    val seriesList: StateFlow<List<SeriesItem>> = _seriesList.asStateFlow()

    /**
     * The full live catalogue, fetched without a category by fetchCategoryCountsInBackground.
     * loadChannels filters it by category when no per-category cache entry exists.
     */
    internal val _allCatalogChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    val allCatalogChannels: StateFlow<List<MediaItem>> = _allCatalogChannels.asStateFlow()

    /**
     * The full VOD catalogue. It feeds recent additions, title lookups in findMovieByTitleOrUrl
     * and the instant display in loadMovies before the network answers.
     */
    internal val _allCatalogMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    val allCatalogMovies: StateFlow<List<VodMovie>> = _allCatalogMovies.asStateFlow()

    /**
     * The full series catalogue, filled by fetchCategoryCountsInBackground or by
     * loadSeries("__RECENT_ADDITIONS__") when it was empty.
     */
    private val _allCatalogSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    val allCatalogSeries: StateFlow<List<SeriesItem>> = _allCatalogSeries.asStateFlow()

    // ── Profil en cours de switch ────────────────────────────────────────────
    // Non-null pendant le changement de profil.
    val switchingProfileTarget = MutableStateFlow<UserProfile?>(null)

    // ── Détection adulte : PEGI cache ─────────────────────────────────────────
    // videoId  -> pegi
    private val pegiCache = java.util.concurrent.ConcurrentHashMap<String, Int>()

    // videoId -> horror/violent
    private val horrorViolentCache = java.util.concurrent.ConcurrentHashMap<String, Boolean>()

    // videoId -> kids block
    private val kidsKeywordCache = java.util.concurrent.ConcurrentHashMap<String, Boolean>()

    // categoryName -> kids via keywords
    private val kidsCategoryCache = java.util.concurrent.ConcurrentHashMap<String, Boolean>()

    // ── Accueil : dernières sorties ──────────────────────────────────────────
    private val _recentMoviesHome = MutableStateFlow<List<VodMovie>>(emptyList())
    /**
     * At most 50 movies for the home row. updateRecentAdditionsHome sorts by createdAt, loadMovies
     * by id, and fetchCategoryCountsInBackground by year and then date added, so the row's order
     * depends on which of them ran last.
     */
    val recentMoviesHome: StateFlow<List<VodMovie>> = _recentMoviesHome.asStateFlow()
    private val _recentSeriesHome = MutableStateFlow<List<SeriesItem>>(emptyList())
    /**
     * At most 50 series for the home row, computed by the same three paths as the movie row, each
     * with its own sort order.
     */
    val recentSeriesHome: StateFlow<List<SeriesItem>> = _recentSeriesHome.asStateFlow()

    // ── Maps catégories (pour badges) ────────────────────────────────────────
    private val categoryNameMap = java.util.concurrent.ConcurrentHashMap<String, String>()
    /**
     * Category id to Category, filled by the init collectors, registerCategories and
     * isKidsCategoryById. No code in this class removes entries, so ids from earlier loads stay
     * until the process ends.
     */
    private val categoryObjectMap = java.util.concurrent.ConcurrentHashMap<String, Category>()

    private val _accountInfo = MutableStateFlow<XtreamAuthResponse?>(null)
    /**
     * The last successful authentication response. connect sets it and refreshAll replaces it when
     * a new authentication succeeds.
     */
    val accountInfo: StateFlow<XtreamAuthResponse?> = _accountInfo.asStateFlow()

    // ── EPG local par chaîne (cartes expandées) ──────────────────────────────
    private val _channelEpgCache = MutableStateFlow<Map<String, List<ChannelEpgProgram>>>(emptyMap())
    /**
     * Stream id to programmes. It is cleared by switchToPlaylist, refreshAll, clearPlaylistData
     * and releaseResources(full = true).
     */
    val channelEpgCache: StateFlow<Map<String, List<ChannelEpgProgram>>> = _channelEpgCache.asStateFlow()

    // ═══════════════════════════════════════════════════════════
    // ÉTAT DE NAVIGATION — géré par la couche Data
    // ═══════════════════════════════════════════════════════════
    val activeSection = MutableStateFlow(AppleTvSection.HOME)

    /**
     * An empty string means nothing is selected. The value may also be "__FAVORITES__".
     * loadCategories keeps a non-empty saved value instead of jumping to the first category.
     */
    val selectedLiveCategoryId = MutableStateFlow("")

    /**
     * May hold a category id, "__WATCHLIST__" or "__RECENT_ADDITIONS__". loadMovies rewrites
     * "__FAVORITES__" to "__WATCHLIST__" before storing it here.
     */
    val selectedVodCategoryId = MutableStateFlow("")

    /**
     * Same convention as the VOD selection. loadSeries also rewrites "__FAVORITES__" to
     * "__WATCHLIST__".
     */
    val selectedSeriesCategoryId = MutableStateFlow("")

    /**
     * Besides driving the detail screen, savePlaybackPosition uses it as the last fallback when
     * deciding which movie just finished.
     */
    val activeMovieDetail = MutableStateFlow<VodMovie?>(null)

    /**
     * savePlaybackPosition checks this first when deciding which series has been watched to the
     * end.
     */
    val activeSeriesDetail = MutableStateFlow<SeriesItem?>(null)

    /**
     * These lastFocused ids are plain holders for screens that restore focus; the repository only
     * writes them through the small setters near the end.
     */
    val lastFocusedMovieId = MutableStateFlow<String?>(null)

    val lastFocusedSeriesId = MutableStateFlow<String?>(null)

    val lastFocusedHomeItemId = MutableStateFlow<String?>(null)

    val lastFocusedChannelId = MutableStateFlow<String?>(null)

    /**
     * The value is a timestamp, so every triggerSectionContentFocus call emits a new value. A
     * StateFlow skips values equal to the current one, so a fixed constant would not notify
     * collectors again.
     */
    val focusSectionContentTrigger = MutableStateFlow(0L)
    val isSearchOpen = MutableStateFlow(false)

    val lastSearchQuery = MutableStateFlow("")

    val openedFromSearch = MutableStateFlow(false)

    val lastSelectedSearchItemId = MutableStateFlow<String?>(null)

    val lastPlayedReplayProgramId = MutableStateFlow<String?>(null)

    val lastPlayedReplayChannelId = MutableStateFlow<String?>(null)

    val lastSelectedLiveChannelId = MutableStateFlow<String?>(null)

    val lastSelectedLiveCategoryId = MutableStateFlow<String?>(null)

    // ═══════════════════════════════════════════════════════════════════════
    // LECTEURS — gérés par la couche Data
    // ═══════════════════════════════════════════════════════════════════════

    // Engine dédié au Live TV
    private val _livePlayerEngine = MutableStateFlow(VideoPlayerEngine.EXOPLAYER_4K)
    /**
     * Restored per profile from "live_player_engine_<pid>", falling back to the older
     * "player_engine_<pid>" key and then to EXOPLAYER_4K.
     */
    val livePlayerEngine: StateFlow<VideoPlayerEngine> = _livePlayerEngine.asStateFlow()

    // Engine dédié au VOD / Séries
    private val _vodPlayerEngine = MutableStateFlow(VideoPlayerEngine.EXOPLAYER_4K)
    /**
     * Restored per profile from "vod_player_engine_<pid>". An unknown stored name falls back to
     * EXOPLAYER_4K.
     */
    val vodPlayerEngine: StateFlow<VideoPlayerEngine> = _vodPlayerEngine.asStateFlow()

    // Engine de lecture actif
    private val _playerEngine = MutableStateFlow(VideoPlayerEngine.EXOPLAYER_4K)
    /**
     * Mirrors the live engine. setLivePlayerEngine and loadSettingsForProfile set both values
     * together, while setVodPlayerEngine leaves this one unchanged.
     */
    val playerEngine: StateFlow<VideoPlayerEngine> = _playerEngine.asStateFlow()

    // Format de flux Live TV (ts par défaut, m3u8 pour le code HLS)
    private val _liveStreamExtension = MutableStateFlow("ts")
    /**
     * toggleLiveStreamExtension and loadSettingsForProfile store the value with its leading dot.
     * adaptStreamUrlForExtension appends it verbatim in place of the URL's own extension.
     */
    val liveStreamExtension: StateFlow<String> = _liveStreamExtension.asStateFlow()

    // Horodatage de la dernière sortie du lecteur (ms)
    @Volatile
    @set:JvmName("assignLastPlayerExitTimestampMs") // setLastPlayerExitTimestampMs is the fun below
    var lastPlayerExitTimestampMs: Long = 0

    // -- Persistance côté Data --
    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
    /**
     * The continue-watching row, stored per profile under "resume_items_<pid>". recordResumeItem
     * and savePlaybackPosition cap it at 15 entries, newest first.
     */
    private val _resumeItems    = MutableStateFlow<List<com.zenvato.streamtv.data.model.ResumeWatchItem>>(emptyList())
    val resumeItems: StateFlow<List<com.zenvato.streamtv.data.model.ResumeWatchItem>> = _resumeItems.asStateFlow()
    /**
     * A snapshot built by recordResumeItem. When savePlaybackPosition, which receives only a URL,
     * crosses the five-minute mark, it reuses this snapshot so the entry keeps its movie or series
     * object and image.
     */
    private var pendingResumeCandidate: ResumeWatchItem? = null
    /**
     * Newest first, with entries unique by id. Stored as JSON under "fav_channels_<pid>" through
     * getProfileKey.
     */
    private val _favoriteChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    val favoriteChannels: StateFlow<List<MediaItem>> = _favoriteChannels.asStateFlow()
    private val _favoriteMovies   = MutableStateFlow<List<VodMovie>>(emptyList())
    val favoriteMovies: StateFlow<List<VodMovie>> = _favoriteMovies.asStateFlow()
    /**
     * The watchlist movies and favourite movies are shown merged in _movies whenever the VOD
     * selection is "__WATCHLIST__" or "__FAVORITES__".
     */
    private val _watchlistMovies  = MutableStateFlow<List<VodMovie>>(emptyList())
    val watchlistMovies: StateFlow<List<VodMovie>> = _watchlistMovies.asStateFlow()
    private val _favoriteSeries   = MutableStateFlow<List<com.zenvato.streamtv.data.model.SeriesItem>>(emptyList())
    val favoriteSeries: StateFlow<List<com.zenvato.streamtv.data.model.SeriesItem>> = _favoriteSeries.asStateFlow()
    private val _watchlistSeries  = MutableStateFlow<List<com.zenvato.streamtv.data.model.SeriesItem>>(emptyList())
    val watchlistSeries: StateFlow<List<com.zenvato.streamtv.data.model.SeriesItem>> = _watchlistSeries.asStateFlow()
    /**
     * Category id to item count. The whole-catalogue fetch replaces the map, while loadChannels
     * merges a single entry after each per-category fetch.
     */
    private val _liveCategoryCounts  = MutableStateFlow<Map<String, Int>>(emptyMap())
    val liveCategoryCounts:  StateFlow<Map<String, Int>> = _liveCategoryCounts.asStateFlow()
    /**
     * Besides the per-category counts, it holds a "__RECENT_ADDITIONS__" entry equal to the size
     * of the capped recent list, at most 150.
     */
    private val _vodCategoryCounts   = MutableStateFlow<Map<String, Int>>(emptyMap())
    val vodCategoryCounts:   StateFlow<Map<String, Int>> = _vodCategoryCounts.asStateFlow()
    private val _seriesCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val seriesCategoryCounts: StateFlow<Map<String, Int>> = _seriesCategoryCounts.asStateFlow()

    // ── Profils ──────────────────────────────────────────────────────────────
    private val _userProfiles = MutableStateFlow<List<UserProfile>>(emptyList())
    /**
     * Persisted as JSON under "user_profiles". Residual demo and seed profiles are filtered out by
     * isResidualDemoProfile at load and restore time.
     */
    val userProfiles: StateFlow<List<UserProfile>> = _userProfiles.asStateFlow()
    private val _activeProfile = MutableStateFlow<UserProfile?>(null)
    /**
     * Null only when no profile exists. Profile-scoped keys then use "p_main" as the id, through
     * getProfileKey and getActiveProfileId.
     */
    val activeProfile: StateFlow<UserProfile?> = _activeProfile.asStateFlow()

    // ── Épisodes de la série courante ────────────────────────────────────────
    private val _currentSeriesEpisodes = MutableStateFlow<List<SeriesEpisode>>(emptyList())
    /**
     * The episode list of the series being played. setSeriesPlaybackQueue fills it, and it drives
     * next-episode lookup and end-of-series detection in savePlaybackPosition.
     */
    val currentSeriesEpisodes: StateFlow<List<SeriesEpisode>> = _currentSeriesEpisodes.asStateFlow()
    private val _nextPlayableEpisode = MutableStateFlow<Pair<String, String>?>(null)
    /**
     * The title and URL of the episode after the current one. It is null at the end of the queue
     * or when the current episode is not found in it.
     */
    val nextPlayableEpisode: StateFlow<Pair<String, String>?> = _nextPlayableEpisode.asStateFlow()

    // ── Synchronisation de la playlist ───────────────────────────────────────
    private val _syncFrequency = MutableStateFlow(PlaylistSyncFrequency.DAILY)
    val syncFrequency: StateFlow<PlaylistSyncFrequency> = _syncFrequency.asStateFlow()
    private val _lastSyncTimestamp = MutableStateFlow(0L)
    /**
     * Zero means never synced, and getLastSyncFormatted then shows "Jamais". The value is stored
     * per profile under "last_sync_ts_<pid>".
     */
    val lastSyncTimestamp: StateFlow<Long> = _lastSyncTimestamp.asStateFlow()
    internal val _syncStatus = MutableStateFlow<SyncEvent>(SyncEvent.Idle)
    val syncStatus: StateFlow<SyncEvent> = _syncStatus.asStateFlow()

    /**
     * Each request passes currentServer, currentUser and currentPass explicitly, so changing those
     * fields redirects every later call without rebuilding the client.
     */
    val apiClient = XtreamApiClient()

    var currentServer: String = ""
        private set
    var currentUser: String = ""
        private set
    var currentPass: String = ""
        private set

    /**
     * The credentials of the last successful connect. selectProfile compares them with the current
     * ones to choose between reusing the catalogue in memory and reconnecting.
     */
    private var lastConnectedServer: String? = null
    private var lastConnectedUser: String? = null
    private var lastConnectedPass: String? = null

    // Horodatage de la dernière erreur cloud (ms)
    internal var lastCloudErrorTs: Long = 0
    /**
     * The start time of the last syncWithCloud that passed the cooldown. It is set before the work
     * runs, so a failing sync still starts the 30-minute cooldown.
     */
    private var lastCloudSyncTs: Long = 0
    /**
     * The time of the last licence-server verification. Zero means none has happened yet, which
     * forces verification on the next sync.
     */
    private var lastCloudVerifyTs: Long = 0

    // ── Per-category cache ───────────────────────────────────────────────────
    private val channelsCache = java.util.concurrent.ConcurrentHashMap<String, List<MediaItem>>()
    /**
     * Category id to the unfiltered movie list. The kids filter is applied only when a list is
     * displayed, so a cached list stays valid after a profile switch.
     */
    internal val moviesCache   = java.util.concurrent.ConcurrentHashMap<String, List<VodMovie>>()
    /**
     * Category id to the unfiltered series list. loadSeries fills it from the whole catalogue or
     * the network, and clearPlaylistData, refreshAll and releaseResources empty it.
     */
    private val seriesCache   = java.util.concurrent.ConcurrentHashMap<String, List<SeriesItem>>()

    // ── Backups ──────────────────────────────────────────────────────────────
    private var backupJob: Job? = null

    // Profil auquel appartiennent les positions de lecture chargées
    private var playbackPositionsProfile: String? = null

    /**
     * Maps a key from playbackKeyFor to (positionMs, durationMs). The map belongs to the profile
     * whose key is stored in playbackPositionsProfile.
     */
    private val _playbackPositions = MutableStateFlow<Map<String, Pair<Long, Long>>>(emptyMap())

    val playbackPositions: StateFlow<Map<String, Pair<Long, Long>>> = _playbackPositions.asStateFlow()

    /**
     * The init block reads preferences and the backup file synchronously on the constructing
     * thread. A StateFlow gives a new collector its current value at once, so categories set by
     * loadUserListsFromPrefs still reach the lookup maps even if a collector starts afterwards.
     */
    init {
        // Keep the category lookup maps in sync with the loaded categories on a background worker
        repositoryScope.launch {
            // putAll only adds or overwrites entries. An id shared by a live and a VOD category
            // ends up with whichever category list was collected last.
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
        // When the constructor returns, the profile, its lists and its settings are in place.
        // startPeriodicCloudSync only launches the cloud loop, whose first pass waits 1.5 seconds.
        loadUserListsFromPrefs()
        startPeriodicCloudSync()
    }

    /**
     * Adds categories to the lookup maps without touching any StateFlow. Entries with a blank id
     * are skipped.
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
        focusSectionContentTrigger.value = System.currentTimeMillis()
    }

    /**
     * Flags the legal demo profile in every case. The seed profiles "p_main" (named "Salon"),
     * "p_kids" (named "Enfant") and "p_family" are flagged unless their assigned playlist exists.
     * Example: "p_main" named "Salon" assigned to "abc" is kept when playlistManager holds "abc"
     * and dropped when it does not.
     */
    private fun isResidualDemoProfile(prof: UserProfile): Boolean {
        if (prof.id == "p_demo_legal" || prof.name.contains("Démo Légale", ignoreCase = true) || prof.assignedPlaylistId == "demo_official_legal") return true
        if (!prof.assignedPlaylistId.isNullOrBlank() && prof.assignedPlaylistId != "NONE" && prof.assignedPlaylistId != "demo_official_legal") {
            // Cherchons si la playlist est vraiment présente dans playlistManager.playlists
            val configs = playlistManager.playlists.value
            // With no playlists loaded, existence cannot be shown, so the method falls through to
            // the seed-profile checks.
            if (!configs.isNullOrEmpty()) {
                val exists = configs.any { it.id == prof.assignedPlaylistId }
                if (exists) return false
            }
        }
        // These checks are reached only when no existing real playlist was found for the profile.
        if (prof.id == "p_main" && prof.name.equals("Salon", true)) return true
        if (prof.id == "p_kids" && prof.name.equals("Enfant", true)) return true
        if (prof.id == "p_family") return true
        return false
    }

    // ==========================================
    // INITIALIZE & LOAD DATA
    // ==========================================

    private fun loadUserListsFromPrefs() {
        // Startup sequence: global player settings, cached category lists, then the profile list
        // with a backup-file fallback, then the active profile's settings and lists. Each block
        // has its own try, so one corrupt value does not stop the blocks after it.
        val p = prefs ?: return

        // 1. Player preferences
        try {
            // This global read is overwritten later in the same call by loadSettingsForProfile,
            // which reads the profile-scoped keys. An unknown name gives EXOPLAYER_4K.
            val engineName = p.getString("live_player_engine", p.getString("player_engine", null))
            val savedEngine = VideoPlayerEngine.entries.find { it.name == engineName }
            _livePlayerEngine.value = savedEngine ?: VideoPlayerEngine.EXOPLAYER_4K
            _playerEngine.value = _livePlayerEngine.value

            val vodEngineName = p.getString("vod_player_engine", null)
            val savedVodEngine = VideoPlayerEngine.entries.find { it.name == vodEngineName }
            _vodPlayerEngine.value = savedVodEngine ?: VideoPlayerEngine.EXOPLAYER_4K

            // Only ".ts" or ".m3u8" are accepted; anything else keeps the current value.
            // loadSettingsForProfile later replaces this value as well.
            val savedExt = p.getString("live_ext", null)
            if (savedExt != null && (savedExt == ".ts" || savedExt == ".m3u8")) {
                _liveStreamExtension.value = savedExt
            }
        } catch (_: Throwable) {}

        // 2. Catalog categories
        try {
            // These global values are replaced by the profile-scoped ones once
            // loadSettingsForProfile runs at the end of this method.
            _hideAdultCategories.value = p.getBoolean("hide_adult_categories", false)

            val hiddenCats = p.getStringSet("hidden_category_ids", null)
            if (hiddenCats != null) {
                _hiddenCategoryIds.value = hiddenCats.toSet()
            }

            // At this point no profile is active yet, so filterCategories applies no kids filter.
            // applyCategoryFilters, called from loadSettingsForProfile, filters again once the
            // profile is known.
            val jsonVodCats = p.getString("cached_vod_categories", null)
            if (jsonVodCats != null) {
                val cached = json.decodeFromString<List<Category>>(jsonVodCats)
                if (cached.isNotEmpty()) {
                    _allVodCategories.value = cached
                    _vodCategories.value = filterCategories(cached)
                }
            }

            val jsonSeriesCats = p.getString("cached_series_categories", null)
            if (jsonSeriesCats != null) {
                val cached = json.decodeFromString<List<Category>>(jsonSeriesCats)
                if (cached.isNotEmpty()) {
                    _allSeriesCategories.value = cached
                    _seriesCategories.value = filterCategories(cached)
                }
            }
        } catch (_: Throwable) {}

        // 3. Load and Edge-Align Profile List Immutably with ensured Assigned Playlist ID
        try {
            // A parse failure yields an empty list, and an empty result makes the code below try
            // the backup file.
            val jsonProfiles = p.getString("user_profiles", null)
            var parsedProfiles = if (!jsonProfiles.isNullOrEmpty()) {
                try {
                    json.decodeFromString<List<UserProfile>>(jsonProfiles).filterNot { isResidualDemoProfile(it) }
                } catch (_: Throwable) { emptyList() }
            } else emptyList()

            // If no profiles were saved in preferences, check the internal backup file
            if (parsedProfiles.isEmpty()) {
                // This is the file exportBackupJson writes in filesDir. It is read only when
                // preferences held no usable profile.
                val backupJsonStr = try {
                    appContext?.filesDir?.resolve("monkizz_backup.json")?.readText()
                } catch (_: Throwable) { null }

                if (!backupJsonStr.isNullOrBlank()) {
                    try {
                        val backup = json.decodeFromString<AppBackupData>(backupJsonStr)
                        // First, check if playlists are empty and restore them
                        val currentPlaylists = playlistManager?.playlists?.value
                        // Playlists are restored only when the manager holds none, so an existing
                        // playlist list is left untouched here.
                        if ((currentPlaylists.isNullOrEmpty()) && backup.playlists.isNotEmpty()) {
                            playlistManager?.restorePlaylists(backup.playlists, backup.activePlaylistId)
                        }
                        // Second, recover profiles
                        val backupProfiles = backup.profiles.filterNot { isResidualDemoProfile(it) }
                        if (backupProfiles.isNotEmpty()) {
                            parsedProfiles = backupProfiles
                        }
                    } catch (_: Throwable) { }
                }
            }

            // Null when no playlist exists at all; the parsed profiles are then kept exactly as
            // they are.
            val activePlaylist = playlistManager?.activePlaylist?.value ?: playlistManager?.playlists?.value?.firstOrNull()

            // With no profiles but a playlist, one profile is created from the playlist. Example:
            // playlist id "42" with a blank name gives profile "prof_42" named "Mon Profil".
            val alignedProfiles = if (parsedProfiles.isEmpty() && activePlaylist != null) {
                listOf(
                    UserProfile(
                        id = "prof_${activePlaylist.id}",
                        name = activePlaylist.name.ifBlank { "Mon Profil" },
                        avatarColorHex = "#E50914",
                        assignedPlaylistId = activePlaylist.id
                    )
                )
            } else if (activePlaylist != null) {
                // Profiles whose assignment is blank, "NONE" or the demo id get the active
                // playlist when they come first or when the free-tier condition holds. Example:
                // premium, three playlists, profiles A and B both "NONE" gives A the active
                // playlist and leaves B as "NONE".
                parsedProfiles.mapIndexed { index, existingProfile ->
                    val isFirstProfileOrSingleton = (index == 0 || parsedProfiles.size == 1)
                    // Holds when the licence is not premium or when at most one playlist exists.
                    // The value is the same for every profile in the loop.
                    val isFreeTierWithLimit = !LicenseManager.isPremium.value || ((playlistManager?.playlists?.value?.size ?: 0) <= 1)

                    // Skip auto-assignation if profile has a valid assignation
                    if (existingProfile.assignedPlaylistId.isNullOrBlank() ||
                        existingProfile.assignedPlaylistId == "NONE" ||
                        existingProfile.assignedPlaylistId == "demo_official_legal") {

                        // Apply default fallback to active playlist if conditions met
                        if (isFirstProfileOrSingleton || isFreeTierWithLimit) {
                            existingProfile.copy(assignedPlaylistId = activePlaylist.id)
                        } else existingProfile
                    } else existingProfile
                }
            } else parsedProfiles

            // The stored active id wins. If it matches no profile, the first profile becomes
            // active, or null when the list is empty.
            val activePid = p.getString("active_profile_id", null)
            val targetProfile = alignedProfiles.find { it.id == activePid } ?: alignedProfiles.firstOrNull()

            // Force commit saved persisted state back down to physical storage synchronously
            p.edit()
                .putString("user_profiles", json.encodeToString(alignedProfiles))
                .apply {
                    // The surrounding apply { } is Kotlin's scope function, not Editor.apply().
                    // The write happens in the commit() that follows, which blocks until the data
                    // is stored.
                    if (targetProfile != null) {
                        putString("active_profile_id", targetProfile.id)
                    } else {
                        remove("active_profile_id")
                    }
                }.commit()

            // Synchronize active cache streams to appropriate profile-bound entities immediately
            _userProfiles.value = alignedProfiles
            // The profile is published before the steps below, so getProfileKey and
            // getActiveProfileId already resolve to it.
            _activeProfile.value = targetProfile

            targetProfile?.let { prof ->
                if (playlistManager != null) {
                    val targetPlId = prof.assignedPlaylistId
                    // "NONE" and the demo id count as unassigned. When setActivePlaylist yields
                    // null, the manager's current active playlist is used instead.
                    val playlistToLoad = if (!targetPlId.isNullOrBlank() && targetPlId != "NONE" && targetPlId != "demo_official_legal") {
                        playlistManager?.setActivePlaylist(targetPlId) ?: playlistManager?.activePlaylist?.value
                    } else {
                        playlistManager?.activePlaylist?.value ?: playlistManager?.playlists?.value?.firstOrNull()
                    }

                    // Only the credentials are copied here. No connection is made, so the first
                    // server request happens later, after the caller connects.
                    playlistToLoad?.let { pl ->
                        currentServer = pl.serverUrl
                        currentUser = pl.username
                        currentPass = pl.password
                    }
                }
            }
        } catch (_: Throwable) {}

        // 4. Sync Active Profile Scoped Trackers
        val pid = _activeProfile.value?.id ?: "p_main"
        // "p_main" is the id used for profile-scoped keys when no profile exists. Settings load
        // before lists, and loadSettingsForProfile ends by re-filtering the categories.
        loadSettingsForProfile(pid)
        loadUserListsForProfile(pid)

        // On the free tier this forces system DNS, the first profile, the first playlist when
        // there are several, and the default theme.
        if (!LicenseManager.isPremium.value) {
            enforceFreeTierRestrictions()
        }
    }

    // ─── Profile-scoped preferences ────────────────────────────────────────
    private fun getProfileKey(prefix: String): String {
        // The key is built from the active profile at call time. A write made while the profile is
        // changing lands under whichever profile is active at that instant.
        val profileId = _activeProfile.value?.id ?: "p_main"
        return "${prefix}_$profileId"
    }

    /**
     * Reads the given profile's keys, but the trimmed resume list at the end is written through
     * getProfileKey, that is under the active profile. The two match only when profileId is the
     * active id.
     */
    fun loadUserListsForProfile(profileId: String) {
        val p = prefs ?: return
        val safeId = if (profileId.isBlank()) "p_main" else profileId

        // Example: "fav_movies_p_main" is missing but the flat "fav_movies" key exists. The flat
        // value is copied to the profile key and returned. This migration happens only for
        // "p_main".
        fun getJsonString(prefix: String): String? {
            val key = "${prefix}_$safeId"
            val result = p.getString(key, null)
            if (result != null) return result
            if (safeId == "p_main") {
                val flat = p.getString(prefix, null)
                if (flat != null) {
                    // Migrate flat storage to profile p_main storage on the fly!
                    p.edit().putString(key, flat).apply()
                    return flat
                }
            }
            return null
        }

        // If decoding throws, the assignment is skipped and the flow keeps its previous value. The
        // other lists below still load.
        runCatching {
            _favoriteChannels.value = getJsonString("fav_channels")?.let { 
                json.decodeFromString<List<MediaItem>?>(it) 
            } ?: emptyList()
        }

        runCatching {
            _favoriteMovies.value = getJsonString("fav_movies")?.let { 
                json.decodeFromString<List<VodMovie>?>(it) 
            } ?: emptyList()
        }

        runCatching {
            _watchlistMovies.value = getJsonString("watch_movies")?.let { 
                json.decodeFromString<List<VodMovie>?>(it) 
            } ?: emptyList()
        }

        runCatching {
            _favoriteSeries.value = getJsonString("fav_series")?.let { 
                json.decodeFromString<List<SeriesItem>?>(it) 
            } ?: emptyList()
        }

        runCatching {
            _watchlistSeries.value = getJsonString("watch_series")?.let { 
                json.decodeFromString<List<SeriesItem>?>(it) 
            } ?: emptyList()
        }

        // The positions must be loaded first, because the resume filter below reads them.
        ensurePlaybackPositionsLoaded()

        runCatching {
            val loadedItems = getJsonString("resume_items")?.let { 
                json.decodeFromString<List<ResumeWatchItem>?>(it) 
            } ?: emptyList()
            
            // Drop seed, non-VOD, finished or barely started entries using the stored playback positions
            val positions = _playbackPositions.value
            // With a stored position, 240000 of 6000000 ms is dropped for being under five
            // minutes, and 5800000 is dropped for being at least 95% (5700000). A position of
            // 1200000 is kept. Without a position, the "En cours" placeholder from
            // recordResumeItem and any progress outside 0.05 to 0.95 are dropped.
            val filteredItems = loadedItems.filter { 
                // Placeholder seed items are never kept
                if (it.id.startsWith("seed-")) return@filter false
                
                // Keep only items that are movies or series episodes (not live channels)
                val isVod = it.movie != null || it.series != null || it.streamUrl.contains("/movie/") || it.streamUrl.contains("/series/")
                if (!isVod) return@filter false
                
                val key = playbackKeyFor(it.streamUrl)
                val pos = positions[key]
                if (pos != null) {
                    val posMs = pos.first
                    val durMs = pos.second
                    // Remove item from list automatically if it was definitively consumed or barely played
                    if (posMs < 300_000L) return@filter false
                    if (durMs > 0 && posMs >= (durMs * 0.95f).toLong()) return@filter false
                    return@filter true
                }
                
                // If item does not have an entry in our main positions keys, check its custom labels or fallback
                if (it.remainingText == "En cours") return@filter false
                val prog = it.progress
                if (prog !in 0.05f..0.95f) return@filter false
                
                true
            }
            _resumeItems.value = filteredItems
            
            // Persist the trimmed list back to pref storage if it was changed
            if (filteredItems.size != loadedItems.size) {
                p.edit().putString(
                    getProfileKey("resume_items"),
                    json.encodeToString(filteredItems)
                ).apply()
            }
        }
    }

    /**
     * Results are cached under name|category|genre until releaseResources runs. Matching is a
     * plain substring test, so a keyword such as "kill" also matches inside "skill".
     */
    fun isViolentOrHorror(name: String, category: String = "", genre: String? = null): Boolean {
        val cacheKey = "$name|$category|${genre ?: ""}"
        return horrorViolentCache.getOrPut(cacheKey) {
            val lowerName = name.lowercase()
            val lowerCategory = category.lowercase()
            val lowerGenre = genre?.lowercase() ?: ""

            violentOrHorrorKeywords.any { keyword ->
                lowerName.contains(keyword) || lowerCategory.contains(keyword) || lowerGenre.contains(keyword)
            }
        }
    }

    /**
     * Substring match of the lowercased name, category and genre against the adult-animation list.
     * Results are not cached.
     */
    fun isAdultAnimation(name: String, category: String = "", genre: String? = null): Boolean {
        val lowerName = name.lowercase()
        val lowerCategory = category.lowercase()
        val lowerGenre = genre?.lowercase() ?: ""
        return adultAnimationKeywords.any { keyword ->
            lowerName.contains(keyword) || lowerCategory.contains(keyword) || lowerGenre.contains(keyword)
        }
    }

    /**
     * The list contains broad genre words such as "drama", "thriller", "war" and "crime". Through
     * calculatePegiInternal, any title in a category named "Drame" is estimated at 18.
     */
    fun isAdultTheme(name: String, category: String = "", genre: String? = null): Boolean {
        val lowerName = name.lowercase()
        val lowerCategory = category.lowercase()
        val lowerGenre = genre?.lowercase() ?: ""
        return adultThemesKeywords.any { keyword ->
            lowerName.contains(keyword) || lowerCategory.contains(keyword) || lowerGenre.contains(keyword)
        }
    }

    /**
     * Only the profile's isKids flag enables kids filtering. A low maxPegi on a profile that is
     * not a kids profile filters nothing by itself.
     */
    fun isKidsFilterActive(): Boolean {
        return _activeProfile.value?.isKids == true
    }

    /** Age limit of the active profile (search and catalogue filters). */
    @get:JvmName("activeProfileMaxPegiValue")
    val activeProfileMaxPegi: Int get() = getActiveProfileMaxPegi()

    /**
     * Ten is used when no profile is active.
     */
    fun getActiveProfileMaxPegi(): Int {
        return _activeProfile.value?.maxPegi ?: 10
    }

    /**
     * The cache key holds only the three inputs, while the last fallback in calculatePegiInternal
     * depends on whether the active profile is a kids profile. Cached values stay until
     * releaseResources clears them.
     */
    fun estimatePegi(name: String, categoryName: String = "", genre: String? = null): Int {
        val cacheKey = "$name|$categoryName|${genre ?: ""}"
        return pegiCache.getOrPut(cacheKey) {
            calculatePegiInternal(name, categoryName, genre)
        }
    }

    // ---- PEGI ESTIMATION ----

    private fun calculatePegiInternal(name: String, categoryName: String, genre: String?): Int {
        // The first matching rule wins, checked from 18 downward. Example: "Zombie Party" in
        // "Films" matches a violent keyword without any escalation word, so it gives 16. "Ninja
        // -12" in "Action" reaches the "-12" marker and gives 12.
        val lowerName = name.lowercase()
        val lowerCat = categoryName.lowercase()
        val lowerGenre = (genre ?: "").lowercase()

        // --- PEGI 18 : Explicite ---
        if (isAdultCategory(name) || isAdultCategory(categoryName)) return 18
        // Adult category, adult animation or adult theme in any of the three inputs returns 18
        // before any violence or age-marker check.
        if (isAdultAnimation(name, categoryName, genre)) return 18
        if (isAdultTheme(name, categoryName, genre)) return 18

        // --- PEGI 16 : Violence ---
        if (isViolentOrHorror(name, categoryName, genre)) {
            // These escalation words are checked only for titles that already matched a violent
            // keyword. Example: "Gore Night" returns 18 instead of 16.
            val is18 = lowerName.contains("massacre") || lowerName.contains("gore") ||
                    lowerName.contains("torture") || lowerName.contains("chainsaw") ||
                    lowerName.contains("slasher") || lowerName.contains("18+") ||
                    lowerName.contains("-18") || lowerCat.contains("gore") || lowerGenre.contains("gore")
            if (is18) return 18
            return 16
        }
        // Explicit age markers in the name are checked only after the violence rule, so a violent
        // title marked "-12" still gets at least 16.
        if (lowerName.contains("-18") || lowerName.contains("18+") || lowerName.contains("pegi 18")) return 18

        // --- PEGI 16 : Signalées 16+ ---
        if (lowerName.contains("-16") || lowerName.contains("16+") || lowerName.contains("pegi 16")) return 16
        if (lowerCat.contains("horreur") || lowerGenre.contains("horror")) return 16

        // --- PEGI 12 : Thriller, adolescents ---
        if (lowerName.contains("-12") || lowerName.contains("12+") || lowerName.contains("pegi 12") ||
            lowerCat.contains("thriller") || lowerGenre.contains("thriller")) return 12

        // --- PEGI 10 : Action/aventure légère ---
        if (lowerName.contains("-10") || lowerName.contains("10+") || lowerName.contains("pegi 10") ||
            lowerCat.contains("marvel") || lowerCat.contains("manga") ||
            lowerGenre.contains("action")) return 10

        // --- PEGI 7 : Familial tous publics ---
        if (lowerName.contains("-7") || lowerName.contains("7+") || lowerName.contains("pegi 7") ||
            lowerCat.contains("disney") || lowerCat.contains("pixar") || lowerGenre.contains("family") ||
            lowerGenre.contains("familial")) return 7

        // --- PEGI 3 : Tout public ---
        if (lowerName.contains("baby ") || lowerName.contains("bébé") || lowerName.contains("toddler") ||
            lowerName.contains("éveil") || lowerCat.contains("baby") || lowerCat.contains("junior")) return 3

        // --- Fallback heuristique par catégorie ---
        if (lowerCat.contains("disney") || lowerCat.contains("pixar") || lowerCat.contains("jeunesse") ||
            lowerCat.contains("enfant") || lowerCat.contains("anim") || lowerCat.contains("famill") || lowerCat.contains("family")) return 7
        // These are substring tests, so short tokens like "dc" or "sf" match anywhere in the
        // lowercased category name.
        if (lowerCat.contains("marvel") || lowerCat.contains("dc") || lowerCat.contains("manga")) return 10
        if (lowerCat.contains("comedie") || lowerCat.contains("funes") ||
            lowerCat.contains("noël") || lowerCat.contains("noel")) return 7
        if (lowerCat.contains("action") || lowerCat.contains("aventure")) return 10
        if (lowerCat.contains("sf") || lowerCat.contains("fantastique")) return 12

        if (lowerGenre.contains("animation") || lowerGenre.contains("family") || lowerGenre.contains("familial") ||
            lowerGenre.contains("jeunesse") || lowerGenre.contains("enfants")) return 7

        // --- Mots-clés Kids : PEGI 7 si contenu pour enfants ---
        if (isKidsKeywordMatch(name)) return 7

        // --- Fallback générique ---
        // Si un filtre Kids est actif, on remonte à PEGI 12 par défaut
        if (isKidsFilterActive()) return 12
        
        // Ten equals the default maxPegi. For a kids profile the fallback above gives 12, so with
        // maxPegi 10 a title that matches no rule is filtered out.
        return 10 // Par défaut PEGI 10
    }

    /**
     * A blank id returns "". Only non-empty names are cached, so an id that matches no category is
     * searched again on every call.
     */
    fun getCategoryNameById(categoryId: String?): String {
        if (categoryId.isNullOrBlank()) return ""
        val cached = categoryNameMap[categoryId]
        if (cached != null) return cached

        // Recherche dans les catégories VOD, puis séries, puis live
        var name = _allVodCategories.value.find { it.id == categoryId }?.name
            ?: _allSeriesCategories.value.find { it.id == categoryId }?.name
            ?: _allLiveCategories.value.find { it.id == categoryId }?.name
            ?: ""
        
        // ✅ Mise en cache pour éviter les recherches répétées
        if (name.isNotEmpty()) categoryNameMap[categoryId] = name
        
        return name
    }

    /**
     * The cache key includes maxPegi, so profiles with different age limits get separate answers.
     * Example: "Animation Junior" with maxPegi 10 matches "anim", and estimatePegi reaches the
     * "junior" rule giving 3, which is at most 10, so it is a kids category.
     */
    fun isKidsCategory(name: String): Boolean {
        val maxPegi = getActiveProfileMaxPegi()
        val cacheKey = "$name|$maxPegi"
        val cached = kidsCategoryCache[cacheKey]
        if (cached != null) return cached

        val lower = name.lowercase()
        val kidsTerms = listOf(
            "enfant", "jeunesse", "kid", "anim", "famill", "family", "disney", "pixar", "dreamworks", 
            "cartoon", "nickelodeon", "junior", "gulli", "toon", "dessin", "manga", "anime", "youth",
            "boing", "teletoon", "baby", "tiptv", "marvel", "superher", "noël", "noel", "lego",
            "conte", "funes"
        )
        
        // Contre-indication adulte uniquement
        val isAdult = isAdultCategory(name)

        // On vérifie si la catégorie contient un mot-clé enfant ET qu'elle est purgée des classifications adultes
        val isKidsAndSafe = !isAdult && kidsTerms.any { lower.contains(it) } && estimatePegi(name, name) <= maxPegi
        // putIfAbsent returns the value another thread stored first, if any, so concurrent callers
        // all report the first stored answer.
        return kidsCategoryCache.putIfAbsent(cacheKey, isKidsAndSafe) ?: isKidsAndSafe
    }

    /**
     * Optimization: Resolves category ID directly to the object before checking kids status.
     */
    fun isKidsCategoryById(categoryId: String): Boolean {
        // A blank or unknown id returns false. The category found is stored in categoryObjectMap
        // so later calls skip the list scans.
        if (categoryId.isBlank()) return false
        val cat = categoryObjectMap[categoryId] ?: _allVodCategories.value.find { it.id == categoryId }
            ?: _allSeriesCategories.value.find { it.id == categoryId }
            ?: _allLiveCategories.value.find { it.id == categoryId } ?: return false
        
        categoryObjectMap[categoryId] = cat
        return isKidsCategory(cat.name)
    }

    /**
     * The name is checked for adult words and for a PEGI above the profile limit first. Either one
     * rejects the channel before the kids category or kids keyword is considered. estimatePegi
     * gets an empty category here.
     */
    fun isKidsChannel(channel: MediaItem): Boolean {
        val lower = channel.name.lowercase()
        
        // ✅ OPTIMISATION Stricte sur le nom de la chaîne
        if (isAdultCategory(lower)) return false
        if (estimatePegi(channel.name, "") > getActiveProfileMaxPegi()) return false

        val kidsKeywords = listOf("enfant", "jeunesse", "kid", "anim", "famille", "family", "disney", "cartoon", "nickelodeon", "junior", "gulli", "pixar", "dreamworks", "manga", "toon", "dessin", "anime", "youth", "boing", "teletoon", "baby", "tiji", "piwi", "canal j", "j-one", "mangas", "boomerang", "teen")
        return isKidsCategoryById(channel.categoryId ?: "") || kidsKeywords.any { lower.contains(it) }
    }

    /**
     * Détecte si un titre contient des mots-clés indiquant qu'il s'agit d'un contenu pour enfants.
     */
    fun isKidsKeywordMatch(text: String): Boolean {
        // Exclusions are checked before keywords. Example: "Zombie Lego" matches "lego" but is
        // violent, so the answer is false and is cached as false.
        val cached = kidsKeywordCache[text]
        if (cached != null) return cached
        
        // Un titre ne peut PAS être un contenu pour enfants s'il est classifié adulte ou violent
        if (isViolentOrHorror(text) || isAdultCategory(text) || isAdultAnimation(text) || isAdultTheme(text)) {
            return kidsKeywordCache.putIfAbsent(text, false) ?: false
        }

        val lowerText = text.lowercase()
        val result = listOf(
            "jeunesse", "kids", "dessin animé", "animation", "disney", "cartoon", "nickelodeon", "junior",
            "gulli", "pixar", "dreamworks", "toon", "teletoon", "boing", "tiptv", "lego", "pokemon",
            "dragon ball", "pat patrouille", "paw patrol", "peppa", "shrek", "mario", "sonic",
            "minions", "moi moche", "barbie", "miraculous", "kung fu panda", "madagascar",
            "ice age", "âge de glace", "astérix", "tintin", "schtroumpf", "baby boss", "baby tv",
            "toy story", "reine des neiges", "frozen", "vaiana", "moana", "aladdin", "roi lion", "lion king",
            "trolls", "dora l'exploratrice", "bob l'éponge", "spongebob"
        ).any { lowerText.contains(it) }
        
        return kidsKeywordCache.putIfAbsent(text, result) ?: result
    }

    /**
     * A plain substring test on the lowercased text. It is used for both category names and item
     * names, is not cached, and builds its word list on every call.
     */
    fun isAdultCategory(name: String): Boolean {
        val lower = name.lowercase()
        return listOf("xxx", "adult", "18+", "+18", "adulte", "porn", "eroti", "érotic", "playboy", "penthouse", "dorcel", "hustler", "brazzers", "redlight", "charm").any { lower.contains(it) }
    }

    /** Aplica, en orden, el filtro infantil, la ocultación de categorías adultas y las categorías ocultas por id. */
    fun filterCategories(rawList: List<Category>): List<Category> {
        var list = rawList
        if (isKidsFilterActive()) list = list.filter { isKidsCategory(it.name) }
        if (_hideAdultCategories.value) list = list.filter { !isAdultCategory(it.name) }
        val hidden = _hiddenCategoryIds.value
        if (hidden.isNotEmpty()) list = list.filter { it.id !in hidden }
        return list
    }

    /** Re-applica el filtro de categorías a partir de las listas "all" guardadas.
     *  También garantiza un selected válido: si la categoría actual quedó excluida, cae al primer item disponible. */
    fun applyCategoryFilters() {
        // Live categories use only "__FAVORITES__" as a virtual id, while VOD and series also keep
        // "__WATCHLIST__" and "__RECENT_ADDITIONS__". Example: hiding the selected live category
        // moves the selection to the first remaining category and loads its channels. When none
        // remain, the selection becomes "".
        _categories.value      = filterCategories(_allLiveCategories.value)
        _vodCategories.value   = filterCategories(_allVodCategories.value)
        _seriesCategories.value = filterCategories(_allSeriesCategories.value)

        // Auto-switch si la categoría seleccionada quedó fuera del filtro
        val liveId = selectedLiveCategoryId.value
        if (liveId.isNotEmpty() && liveId != "__FAVORITES__" &&
            _categories.value.none { it.id == liveId }) {
            val newId = _categories.value.firstOrNull()?.id ?: ""
            selectedLiveCategoryId.value = newId
            if (newId.isNotEmpty()) repositoryScope.launch { loadChannels(newId) }
        }

        val vodId = selectedVodCategoryId.value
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
        
        // The home rows depend on the same filters, so they are rebuilt in the background after
        // every filter change.
        repositoryScope.launch { updateRecentAdditionsHome() }
    }
    fun getActiveProfileId(): String = _activeProfile.value?.id ?: "p_main"

    /**
     * Movies in the visible VOD categories form the base. If no category is visible, for instance
     * before the categories load, every movie outside the hidden ids is used. The list is then
     * filtered, sorted by createdAt and id descending, and capped at 150, with the first 50 going
     * to the home row. Example: 400 candidates give a count of 150 and a row of 50.
     */
    fun updateRecentAdditionsHome() {
        val allMovies = _allCatalogMovies.value
        if (allMovies.isNotEmpty()) {
            val activeVodCatIds = _vodCategories.value.map { it.id }
                .filter { it.isNotBlank() && it != "__RECENT_ADDITIONS__" && it != "__WATCHLIST__" && it != "__FAVORITES__" }.toSet()

            val baseVodRecent = if (activeVodCatIds.isNotEmpty()) {
                allMovies.filter { it.categoryId in activeVodCatIds }
            } else {
                allMovies.filter { it.categoryId !in _hiddenCategoryIds.value }
            }

            // On a kids profile the title itself must match a kids keyword. This is stricter than
            // loadMovies, which also accepts any title inside a kids category.
            val filteredVodRecent = if (isKidsFilterActive()) {
                val maxPegi = getActiveProfileMaxPegi()
                baseVodRecent.filter {
                    isKidsKeywordMatch(it.name) &&
                    !isAdultCategory(it.name) &&
                    estimatePegi(it.name, "") <= maxPegi
                }
            } else if (_hideAdultCategories.value) {
                baseVodRecent.filter { !isAdultCategory(it.name) }
            } else {
                baseVodRecent
            }

            val sortedVodRecent = filteredVodRecent.sortedWith(compareByDescending<VodMovie> { it.createdAt }.thenByDescending { it.id }).take(150)
            _recentMoviesHome.value = sortedVodRecent.take(50)

            // Cache count so VOD category section matches displayed items
            _vodCategoryCounts.value = _vodCategoryCounts.value + ("__RECENT_ADDITIONS__" to sortedVodRecent.size)
        }

        // Same steps as the movie part, except that the genre is passed to estimatePegi.
        val allSeries = _allCatalogSeries.value
        if (allSeries.isNotEmpty()) {
            val activeSeriesCatIds = _seriesCategories.value.map { it.id }
                .filter { it.isNotBlank() && it != "__RECENT_ADDITIONS__" && it != "__WATCHLIST__" && it != "__FAVORITES__" }.toSet()

            val baseSeriesRecent = if (activeSeriesCatIds.isNotEmpty()) {
                allSeries.filter { it.categoryId in activeSeriesCatIds }
            } else {
                allSeries.filter { it.categoryId !in _hiddenCategoryIds.value }
            }

            val filteredSeriesRecent = if (isKidsFilterActive()) {
                val maxPegi = getActiveProfileMaxPegi()
                baseSeriesRecent.filter {
                    isKidsKeywordMatch(it.name) &&
                    !isAdultCategory(it.name) &&
                    estimatePegi(it.name, "", it.genre) <= maxPegi
                }
            } else if (_hideAdultCategories.value) {
                baseSeriesRecent.filter { !isAdultCategory(it.name) }
            } else {
                baseSeriesRecent
            }

            val sortedSeriesRecent = filteredSeriesRecent.sortedWith(compareByDescending<SeriesItem> { it.createdAt }.thenByDescending { it.id }).take(150)
            _recentSeriesHome.value = sortedSeriesRecent.take(50)

            // Cache count so Series category section matches displayed series
            _seriesCategoryCounts.value = _seriesCategoryCounts.value + ("__RECENT_ADDITIONS__" to sortedSeriesRecent.size)
        }
    }

    /**
     * The theme is applied at once and committed under "brand_theme_<pid>". The backup file is
     * then refreshed and a cloud backup is scheduled with the default three-second delay.
     */
    fun setBrandTheme(theme: OrigamiBrandTheme) {
        com.zenvato.streamtv.ui.theme.BrandThemeState.currentTheme = theme
        val profileId = getActiveProfileId()
        prefs?.edit()?.putString("brand_theme_$profileId", theme.name)?.commit()
        exportBackupJson()
        triggerAutoCloudBackup(false)
    }

    /**
     * Every value is read from the profile key first, then from a global default. Example:
     * "p_kids" with no "hide_adult_p_kids" entry hides adult categories whatever the global flag
     * says.
     */
    fun loadSettingsForProfile(profileId: String) {
        val prefs = prefs ?: return
        val pId = profileId.ifBlank { "p_main" }
        val isKids = pId == "p_kids"
        val defaultHide = if (isKids) true else prefs.getBoolean("hide_adult_categories", false)
        val hideAdult = prefs.getBoolean("hide_adult_$pId", defaultHide)
        _hideAdultCategories.value = hideAdult

        // Profile-specific hidden categories fall back to the global set
        val defaultHiddenIds = runCatching { prefs.getStringSet("hidden_category_ids", emptySet()) }.getOrNull() ?: emptySet()
        val savedHiddenIds = runCatching { prefs.getStringSet("hidden_categories_$pId", defaultHiddenIds) }.getOrNull() ?: defaultHiddenIds
        _hiddenCategoryIds.value = HashSet(savedHiddenIds)

        // A missing or unknown theme name falls back to AMBER_ORANGE.
        val savedTheme = prefs.getString("brand_theme_$pId", null)
        if (savedTheme != null) {
            try {
                com.zenvato.streamtv.ui.theme.BrandThemeState.currentTheme = com.zenvato.streamtv.ui.theme.OrigamiBrandTheme.valueOf(savedTheme)
            } catch (ex: Exception) {
                com.zenvato.streamtv.ui.theme.BrandThemeState.currentTheme = com.zenvato.streamtv.ui.theme.OrigamiBrandTheme.AMBER_ORANGE
            }
        } else {
            com.zenvato.streamtv.ui.theme.BrandThemeState.currentTheme = com.zenvato.streamtv.ui.theme.OrigamiBrandTheme.AMBER_ORANGE
        }

        // Restore saved player engines and extension
        _livePlayerEngine.value = prefs.getString("live_player_engine_$pId", prefs.getString("player_engine_$pId", null))
            ?.let { runCatching { VideoPlayerEngine.valueOf(it) }.getOrDefault(VideoPlayerEngine.EXOPLAYER_4K) }
            ?: VideoPlayerEngine.EXOPLAYER_4K
        _playerEngine.value = _livePlayerEngine.value
        _vodPlayerEngine.value = prefs.getString("vod_player_engine_$pId", null)
            ?.let { runCatching { VideoPlayerEngine.valueOf(it) }.getOrDefault(VideoPlayerEngine.EXOPLAYER_4K) }
            ?: VideoPlayerEngine.EXOPLAYER_4K
        // Fallback chain: the per-profile key, then the global "live_ext", then ".ts".
        _liveStreamExtension.value = prefs.getString("live_ext_$pId", prefs.getString("live_ext", ".ts") ?: ".ts") ?: ".ts"

        // An unknown stored name falls back to DAILY through the caught exception from valueOf.
        val freqName = prefs.getString("sync_freq_$pId", "DAILY") ?: "DAILY"
        _syncFrequency.value = try {
            PlaylistSyncFrequency.valueOf(freqName)
        } catch (e: Exception) {
            PlaylistSyncFrequency.DAILY
        }
        _lastSyncTimestamp.value = prefs.getLong("last_sync_ts_$pId", 0L)

        // This runs last, so the menus reflect this profile's filters. It may also move a
        // selection that the new filters exclude and start loading its items.
        applyCategoryFilters()
    }

    /**
     * Written under "hide_adult_<pid>" with an asynchronous apply(). The cloud backup uses the
     * default three-second delay, so quick successive toggles produce one sync.
     */
    fun setHideAdultCategories(hide: Boolean) {
        _hideAdultCategories.value = hide
        val profileId = getActiveProfileId()
        prefs?.edit()?.putBoolean("hide_adult_$profileId", hide)?.apply()
        applyCategoryFilters()
        triggerAutoCloudBackup()
    }

    /**
     * Flips the id's membership in the set. Example: profile B is not active and has stored hidden
     * ids {"3"}. Toggling "3" writes an empty set under "hidden_categories_B" and leaves the
     * in-memory set and the menus unchanged.
     */
    fun toggleCategoryVisibility(categoryId: String, targetProfileId: String? = null) {
        val profileId = targetProfileId ?: getActiveProfileId()
        val isActive = profileId == getActiveProfileId()
        val currentSet = (if (isActive) _hiddenCategoryIds.value
            else runCatching { prefs.getStringSet("hidden_categories_$profileId", prefs.getStringSet("hidden_category_ids", emptySet())) }.getOrNull() ?: emptySet()).toMutableSet()
        if (currentSet.contains(categoryId)) {
            currentSet.remove(categoryId)
        } else {
            currentSet.add(categoryId)
        }
        val newSet = HashSet(currentSet)
        if (isActive) _hiddenCategoryIds.value = newSet
        // Writes under the target profile's key; toggling for another profile starts from that
        // profile's stored hidden ids and leaves the in-memory set alone.
        prefs?.edit()?.putStringSet("hidden_categories_$profileId", newSet)?.commit()
        if (isActive) applyCategoryFilters()
        triggerAutoCloudBackup()
    }

    /**
     * Checks only the active profile's hidden set.
     */
    fun isCategoryVisible(categoryId: String): Boolean {
        return !_hiddenCategoryIds.value.contains(categoryId)
    }

    /**
     * The profile key is removed rather than set to an empty set. The next loadSettingsForProfile
     * therefore falls back to the global "hidden_category_ids" set, which may not be empty.
     */
    fun resetHiddenCategories() {
        _hiddenCategoryIds.value = emptySet()
        val profileId = getActiveProfileId()
        prefs?.edit()?.remove("hidden_categories_$profileId")?.commit()
        applyCategoryFilters()
        triggerAutoCloudBackup()
    }

    /**
     * The new profile is published and its id committed, then its settings and lists are reloaded.
     * Next, playlistManager is pointed at its playlist, and the catalogue in memory is reused or
     * the repository reconnects in the background. switchingProfileTarget stays non-null until the
     * background part ends, and onComplete then runs on the main dispatcher.
     */
    fun selectProfile(profile: UserProfile, onComplete: () -> Unit = {}) {
        // 1. IMMEDIATE UI UPDATE (Primary Reactivity)
        // Set local StateFlows first for the smoothest possible UX transition
        switchingProfileTarget.value = profile
        _activeProfile.value = profile
        
        // 2. PERSIST ACTIVE PROFILE
        // commit() writes synchronously, so anything started after this call
        // sees the new profile id.
        prefs?.edit()
            ?.putString("active_profile_id", profile.id)
            ?.commit()

        // Both loaders read the new profile's keys because _activeProfile was set above.
        // loadSettingsForProfile also re-filters the categories of the catalogue currently in
        // memory.
        loadSettingsForProfile(profile.id)
        loadUserListsForProfile(profile.id)

        val currentProfiles = _userProfiles.value
        val isSingleProfile = currentProfiles.firstOrNull()?.id == profile.id || currentProfiles.size <= 1

        // 3. CONFIGURATION FOR DATA LOADING
        val lastActive = playlistManager?.activePlaylist?.value
            ?: playlistManager?.playlists?.value?.firstOrNull()
        // Chain: the profile's assignment unless it is blank or "NONE", then the current active
        // playlist, then the raw assignment. Example: an assignment of "NONE" with active playlist
        // "p7" gives "p7".
        val targetPlaylistId = profile.assignedPlaylistId
            ?.takeIf { it.isNotBlank() && it != "NONE" }
            ?: lastActive?.id
            ?: profile.assignedPlaylistId

        // Store the fallback playlist on profiles without an assigned one
        if (profile.assignedPlaylistId.isNullOrBlank() || profile.assignedPlaylistId == "NONE") {
            if (lastActive != null && profile.assignedPlaylistId != lastActive.id) {
                // updateProfile commits the change and starts an immediate cloud backup, without
                // the three-second delay.
                updateProfile(profile.copy(assignedPlaylistId = lastActive.id))
            }
        }

        // Apply the data playlist immediately (synchronous memory/disk state)
        playlistManager?.let { manager ->
            val switchedTo = targetPlaylistId
                ?.takeIf { it != "NONE" }
                ?.let { manager.setActivePlaylist(it) }
                
            // When no switch happened because the target is null, "NONE" or unknown, the playlist
            // flagged isActive is chosen, or else the first one.
            if (switchedTo == null) {
                val first = manager.playlists.value.firstOrNull { it.isActive }
                    ?: manager.playlists.value.firstOrNull()
                first?.let { manager.setActivePlaylist(it.id) }
            }
            
            // The credentials come from whatever the manager now treats as active, which may
            // differ from targetPlaylistId.
            manager.activePlaylist.value?.let { ap ->
                currentServer = ap.serverUrl
                currentUser = ap.username
                currentPass = ap.password
            }
        }

        // Immediate UI: Update _replayChannels (Live TV) instantly with filtered master archive
        masterArchiveChannels?.let { archive ->
            if (archive.isNotEmpty()) {
                // The replay list is re-filtered from the unfiltered master list, so no request is
                // needed for the new profile's filter.
                val filteredItems = when {
                    isKidsFilterActive() -> archive.filter { isKidsChannel(it) }
                    _hideAdultCategories.value -> archive.filter { !isAdultCategory(it.name) }
                    else -> archive
                }
                _replayChannels.value = filteredItems
            }
        }

        // A full reconnect is needed when the credentials differ from the last connect()
        val playlistChanged = !(currentServer == lastConnectedServer &&
            currentUser == lastConnectedUser &&
            currentPass == lastConnectedPass)

        // Fire off the data updates in the background. Sections without data will naturally show their loading spinners.
        val hasBaseData = _allLiveCategories.value.isNotEmpty()

        // With no server configured, the switch simply completes after 600 ms.
        if (currentServer.isNotBlank()) {
            // The in-memory catalogue is reused only when the credentials match the last
            // successful connect and the live categories are already loaded.
            if (!playlistChanged && hasBaseData) {
                // Case A: same credentials and base data already in memory
                // -> restore the menu from cached content.
                // Reapply the profile's category filters to _categories
                applyCategoryFilters()

                // -> Select and load the first category of each section.
                val firstLive = _categories.value.firstOrNull()?.id.orEmpty()
                // Each section is reset to its first visible category, so the previous profile's
                // selection is not kept.
                if (firstLive.isNotBlank()) {
                    selectedLiveCategoryId.value = firstLive
                    repositoryScope.launch { loadChannels(firstLive) }
                }
                
                val firstVod = _vodCategories.value.firstOrNull()?.id.orEmpty()
                if (firstVod.isNotBlank()) {
                    selectedVodCategoryId.value = firstVod
                    repositoryScope.launch { loadMovies(firstVod) }
                } else if (_allVodCategories.value.isEmpty()) {
                    repositoryScope.launch { loadVodCategories() }
                }
                
                val firstSeries = _seriesCategories.value.firstOrNull()?.id.orEmpty()
                if (firstSeries.isNotBlank()) {
                    selectedSeriesCategoryId.value = firstSeries
                    repositoryScope.launch { loadSeries(firstSeries) }
                } else if (_allSeriesCategories.value.isEmpty()) {
                    repositoryScope.launch { loadSeriesCategories() }
                }

                // Refresh recent additions from the global catalog, or fetch counts if it is empty
                if (_allCatalogMovies.value.isNotEmpty() || _allCatalogSeries.value.isNotEmpty()) {
                    updateRecentAdditionsHome()
                } else {
                    fetchCategoryCountsInBackground()
                }

                // Clear the switching target after a short delay and report completion
                repositoryScope.launch {
                    // A fixed one-second delay: the loads launched above are not awaited before
                    // the switch is reported complete.
                    delay(1000)
                    switchingProfileTarget.value = null
                    withContext(Dispatchers.Main) {
                        onComplete()
                    }
                }
            } else {
                // Case B: credentials changed or no base data in memory yet
                // -> Must reconnect, reload categories and wait with the loading screen active.
                repositoryScope.launch {
                    // refreshAll runs after connect returns, whatever connect's result, and
                    // completion is reported only after both finish.
                    connect(currentServer, currentUser, currentPass)
                    
                    refreshAll()
                    
                    delay(1000)
                    switchingProfileTarget.value = null
                    withContext(Dispatchers.Main) {
                        onComplete()
                    }
                }
            }
        } else {
            // No server configured: just complete.
            repositoryScope.launch {
                delay(600)
                switchingProfileTarget.value = null
                withContext(Dispatchers.Main) {
                    onComplete()
                }
            }
        }
    }


    /**
     * Erreprodukzio-zerrendari esleitutako profila aurkitu, eguneratu edo sortzen du,
     * eta profil aktibo gisa gordetzen du.
     */
    fun ensureProfileForPlaylist(playlist: PlaylistConfig, customProfileName: String? = null, isKids: Boolean = false): UserProfile {
        // Demo residues are filtered out first, so they are also dropped from the saved list.
        // Example: no profiles creates "prof_<playlistId>" with the first colour. One profile
        // assigned "NONE" is reassigned in place and keeps its id. Otherwise a new profile is
        // appended, and with seven existing profiles it takes colour index 7 % 6 = 1.
        val profiles = _userProfiles.value.filter { !isResidualDemoProfile(it) }
        val colors = listOf("#E50914", "#1D70B8", "#10B981", "#F59E0B", "#8B5CF6", "#EC4899")
        // Name chain: the trimmed custom name, then the playlist name, then "Profil N", where N is
        // the number of remaining profiles plus one.
        val rawName = customProfileName?.trim()?.takeIf { it.isNotEmpty() } ?: playlist.name.takeIf { it.isNotBlank() } ?: "Profil ${profiles.size + 1}"
        
        val existing = profiles.find { it.assignedPlaylistId == playlist.id }
        val (targetProfile, updatedList) = if (existing != null) {
            // An existing profile is renamed, and its isKids flag replaced, only when a custom
            // name is passed. Either way it becomes the active profile.
            val updated = if (!customProfileName.isNullOrBlank()) existing.copy(name = rawName, isKids = isKids) else existing
            updated to profiles.map { if (it.id == updated.id) updated else it }
        } else {
            // singleOrNull is null unless there is exactly one profile. isUnassigned requires size
            // 1, so firstReal is non-null in that branch.
            val firstReal = profiles.singleOrNull()
            val firstRealPlaylistId = firstReal?.assignedPlaylistId
            val isUnassigned = profiles.size == 1 &&
                (firstRealPlaylistId.isNullOrBlank() ||
                    firstRealPlaylistId == "NONE" ||
                    firstRealPlaylistId == "demo_official_legal")
            when {
                profiles.isEmpty() -> {
                    // Lehen profila: zerrendako lehen kolorea.
                    val newProf = UserProfile(
                        id = "prof_${playlist.id}",
                        name = rawName,
                        avatarColorHex = colors[0],
                        assignedPlaylistId = playlist.id,
                        isKids = isKids
                    )
                    newProf to listOf(newProf)
                }
                isUnassigned -> {
                    val updated = firstReal!!.copy(
                        name = if (!customProfileName.isNullOrBlank()) rawName else firstReal.name,
                        assignedPlaylistId = playlist.id,
                        isKids = isKids
                    )
                    updated to listOf(updated)
                }
                else -> {
                    val newProf = UserProfile(
                        id = "prof_${playlist.id}",
                        name = rawName,
                        avatarColorHex = colors[profiles.size % colors.size],
                        assignedPlaylistId = playlist.id,
                        isKids = isKids
                    )
                    newProf to profiles + newProf
                }
            }
        }
        
        // The profile becomes active here without any reload of its settings or lists, so those
        // flows keep their current values.
        _userProfiles.value = updatedList
        _activeProfile.value = targetProfile
        
        // As in loadUserListsFromPrefs, the block is Kotlin's apply scope function, and the write
        // is the synchronous commit() inside it.
        prefs?.edit()?.apply {
            putString("user_profiles", json.encodeToString(updatedList))
            putString("active_profile_id", targetProfile.id)
            commit()
        }
        exportBackupJson()
        triggerAutoCloudBackup(immediate = false)
        
        return targetProfile
    }

    /**
     * Profil berri bat sortzen du; esleitutako zerrendarik ematen ez bada,
     * zerrenda aktiboa esleitzen zaio.
     */
    fun addProfile(name: String, colorHex: String, assignedPlaylistId: String?, isKids: Boolean = false, maxPegi: Int = 10): UserProfile {
        // Residual demo profiles are dropped from the saved list as a side effect. The new profile
        // becomes active only when no profile was active before.
        val current = _userProfiles.value.filter { !isResidualDemoProfile(it) }
        // Without an explicit playlist the active one is assigned. The assignment stays null when
        // no playlist is active.
        val targetPlaylistId = assignedPlaylistId ?: playlistManager?.activePlaylist?.value?.id
        val newProf = UserProfile(
            id = "prof_${System.currentTimeMillis()}",
            name = name,
            avatarColorHex = colorHex,
            assignedPlaylistId = targetPlaylistId,
            isKids = isKids,
            maxPegi = maxPegi
        )
        
        val updated = current + newProf
        _userProfiles.value = updated
        
        if (_activeProfile.value == null) {
            _activeProfile.value = newProf
        }
        
        prefs?.edit()?.apply {
            putString("user_profiles", json.encodeToString(updated))
            putString("active_profile_id", _activeProfile.value?.id ?: newProf.id)
            commit()
        }
        exportBackupJson()
        // immediate = true starts the cloud sync with no delay, while still cancelling any pending
        // debounced backup.
        triggerAutoCloudBackup(immediate = true)
        return newProf
    }
    /**
     * Replaces the profile with the same id and refreshes the active copy when it is that profile.
     * An unknown id leaves the list unchanged, but it is still written and backed up.
     */
    fun updateProfile(profile: UserProfile) {
        val current = _userProfiles.value
        val updated = current.map { if (it.id == profile.id) profile else it }
        _userProfiles.value = updated
        if (_activeProfile.value?.id == profile.id) {
            _activeProfile.value = profile
        }
        prefs?.edit()?.apply {
            putString("user_profiles", json.encodeToString(updated))
            commit()
        }
        exportBackupJson()
    triggerAutoCloudBackup(immediate = true)
    }

    /**
     * Deleting the active profile switches to the first remaining one through selectProfile, which
     * reloads everything. Deleting another profile leaves the active one as it is. The deleted
     * profile's scoped preference keys stay in the file.
     */
    fun deleteProfile(id: String) {
        val current = _userProfiles.value
        val filtered = current.filter { it.id != id }
        _userProfiles.value = filtered
        
        prefs?.edit()?.putString("user_profiles", json.encodeToString(filtered))?.commit()
        exportBackupJson()
    triggerAutoCloudBackup(immediate = true)
        
        if (_activeProfile.value?.id == id && filtered.isNotEmpty()) {
            selectProfile(filtered.first()) {}
        } else if (filtered.isEmpty()) {
            _activeProfile.value = null
            prefs?.edit()?.remove("active_profile_id")?.commit()
        }
    }

    // Player Engine Controls
    fun setLivePlayerEngine(engine: VideoPlayerEngine) {
        // The live engine also sets playerEngine and is stored under "live_player_engine_<pid>"
        // with an asynchronous apply().
        _livePlayerEngine.value = engine
        _playerEngine.value = engine
        val profId = getActiveProfileId()
        prefs?.edit()?.putString("live_player_engine_$profId", engine.name)?.apply()
    }

    /**
     * Stored under "vod_player_engine_<pid>". playerEngine is not changed, because it follows the
     * live engine.
     */
    fun setVodPlayerEngine(engine: VideoPlayerEngine) {
        _vodPlayerEngine.value = engine
        val profId = getActiveProfileId()
        prefs?.edit()?.putString("vod_player_engine_$profId", engine.name)?.apply()
    }

    fun togglePlayerEngine(): VideoPlayerEngine {
        // Alternates between the two engines. Any other current engine switches to EXOPLAYER_4K.
        val newVal = if (_livePlayerEngine.value == VideoPlayerEngine.EXOPLAYER_4K) {
            VideoPlayerEngine.KS_VLC_4K
        } else {
            VideoPlayerEngine.EXOPLAYER_4K
        }
        setLivePlayerEngine(newVal)
        return newVal
    }

    // Live Extension Control
    fun toggleLiveStreamExtension(): String {
        // Any value other than ".ts", including one without a dot, becomes ".ts". The new value is
        // stored for the active profile only.
        val newExt = if (_liveStreamExtension.value == ".ts") ".m3u8" else ".ts"
        _liveStreamExtension.value = newExt
        val profId = getActiveProfileId()
        prefs?.edit()?.putString("live_ext_$profId", newExt)?.apply()
        return newExt
    }

    /**
     * Example: ".../live/u/p/123.ts" with ".m3u8" selected becomes ".../live/u/p/123.m3u8". VOD
     * and series URLs keep their extension. Credentials are substituted only when the URL contains
     * "placeholder" and both the user and the password are set.
     */
    fun adaptStreamUrlForExtension(url: String): String {
        val ext = _liveStreamExtension.value
        var adaptedUrl = url

        if (url.contains("/live/") && (url.endsWith(".ts") || url.endsWith(".m3u8"))) {
            adaptedUrl = url.replace(Regex("\\.(ts|m3u8)$"), ext)
        }

        if (currentUser.isNotBlank() && currentPass.isNotBlank()) {
            if (adaptedUrl.contains("placeholder")) {
            // quoteReplacement makes "$" and "\" in the credentials literal in the replacement
            // string, where they would otherwise be read as group references or escapes.
            val safeUser = java.util.regex.Matcher.quoteReplacement(currentUser)
            val safePass = java.util.regex.Matcher.quoteReplacement(currentPass)
            adaptedUrl = adaptedUrl.replace(Regex("/(live|movie|series)/[^/]+/[^/]+/"), "/\$1/$safeUser/$safePass/")
            }
        }

        return adaptedUrl
    }

    // Favorite Channels Controls
    fun toggleFavoriteChannel(channel: MediaItem) {
        // Matched by id. A new favourite goes to the front with isFavorite set, and the list is
        // written asynchronously under the active profile's key.
        val current = _favoriteChannels.value
        val isFav = current.any { it.id == channel.id }
        val updated = if (isFav) {
            current.filter { it.id != channel.id }
        } else {
            listOf(channel.copy(isFavorite = true)) + current
        }
        _favoriteChannels.value = updated
        
        prefs?.edit()?.apply {
            putString(getProfileKey("fav_channels"), json.encodeToString(updated))
            apply()
        }
        
        // Gogokoen iragazkia ("__FAVORITES__") aktibo badago, kanal-zerrenda berehala eguneratzen da.
        if (selectedLiveCategoryId.value == "__FAVORITES__") {
            // When favourites are being shown, the visible channel list changes at once, without
            // reloading.
            _channels.value = updated
        }
        triggerAutoCloudBackup()
    }

    // Favorite Movies Controls
    fun toggleFavoriteMovie(movie: VodMovie) {
        // Toggles the movie by id, putting additions at the front, and saves the list under the
        // active profile's "fav_movies" key.
        val current = _favoriteMovies.value
        val isFav = current.any { it.id == movie.id }
        val updated = if (isFav) {
            current.filter { it.id != movie.id }
        } else {
            listOf(movie) + current
        }
        _favoriteMovies.value = updated
        
        prefs?.edit()?.apply {
            putString(getProfileKey("fav_movies"), json.encodeToString(updated))
            apply()
        }
        
        // Gogokoen ("__FAVORITES__") edo Ikusteke ("__WATCHLIST__") kategoria aktibo badago,
        // film-zerrenda berehala eguneratzen da.
        if (selectedVodCategoryId.value == "__FAVORITES__" || selectedVodCategoryId.value == "__WATCHLIST__") {
            // distinctBy keeps the first occurrence, so here favourites come before watchlist
            // items. loadMovies builds the merged list with the watchlist first.
            val favos = _favoriteMovies.value
            val watchlist = _watchlistMovies.value
            _movies.value = (favos + watchlist).distinctBy { it.id }
        }
        triggerAutoCloudBackup()
    }

    /**
     * Loads only when the active profile's key differs from the one last loaded. The stored format
     * is {"mv:123":[600000,6000000]}, which gives "mv:123" mapped to (600000, 6000000). A single
     * malformed entry empties the whole map.
     */
    private fun ensurePlaybackPositionsLoaded() {
        val profileKey = getProfileKey("playback_pos")
        if (playbackPositionsProfile == profileKey) return
        playbackPositionsProfile = profileKey
        val stored = prefs?.getString(profileKey, null)
        _playbackPositions.value =
            try {
                val obj = if (stored.isNullOrBlank()) JSONObject() else JSONObject(stored)
                obj.keys().asSequence().associate { k ->
                    val arr = obj.getJSONArray(k)
                    k to (arr.getLong(0) to arr.getLong(1))
                }
            } catch (_: Exception) {
                emptyMap()
            }
    }

    // Toggles movie in watchlist
    fun toggleWatchlistMovie(movie: VodMovie) {
        // Toggles by id with additions at the front. The write below is Editor.apply(), which is
        // asynchronous.
        val current = _watchlistMovies.value
        val isInList = current.any { it.id == movie.id }
        val updated =
            if (isInList) current.filter { it.id != movie.id }
            else listOf(movie) + current
        _watchlistMovies.value = updated

        prefs?.edit()?.let { editor ->
            editor.putString(getProfileKey("watch_movies"), json.encodeToString(updated))?.apply()
        }

        val vodCategory = selectedVodCategoryId.value
        if (vodCategory == "__WATCHLIST__" || vodCategory == "__FAVORITES__") {
            // Because favorited items are combined in _movies, we refresh the combined list
            val currentDisplay = updated + _favoriteMovies.value
            _movies.value = currentDisplay.distinctBy { it.id }
        }
        triggerAutoCloudBackup()
    }

    // Toggles series in favorites
    fun toggleFavoriteSeries(series: SeriesItem) {
        // Same toggle as for movies, stored under the active profile's "fav_series" key.
        val current = _favoriteSeries.value
        val isInList = current.any { it.id == series.id }
        val updated =
            if (isInList) current.filter { it.id != series.id }
            else listOf(series) + current
        _favoriteSeries.value = updated

        prefs?.edit()?.let { editor ->
            editor.putString(getProfileKey("fav_series"), json.encodeToString(updated))?.apply()
        }

        val seriesCategory = selectedSeriesCategoryId.value
        if (seriesCategory == "__FAVORITES__" || seriesCategory == "__WATCHLIST__") {
            val currentDisplay = updated + _watchlistSeries.value
            _seriesList.value = currentDisplay.distinctBy { it.id }
        }
        triggerAutoCloudBackup()
    }

    // Toggles series in watchlist
    fun toggleWatchlistSeries(series: SeriesItem) {
        // Same toggle for the series watchlist. The merged grid below puts watchlist items first.
        val current = _watchlistSeries.value
        val isInList = current.any { it.id == series.id }
        val updated =
            if (isInList) current.filter { it.id != series.id }
            else listOf(series) + current
        _watchlistSeries.value = updated

        prefs?.edit()?.let { editor ->
            editor.putString(getProfileKey("watch_series"), json.encodeToString(updated))?.apply()
        }

        val seriesCategory = selectedSeriesCategoryId.value
        if (seriesCategory == "__WATCHLIST__" || seriesCategory == "__FAVORITES__") {
            val currentDisplay = updated + _favoriteSeries.value
            _seriesList.value = currentDisplay.distinctBy { it.id }
        }
        triggerAutoCloudBackup()
    }

    /**
     * The guard rejects live channels: only calls with a movie or series object, or a "/movie/" or
     * "/series/" URL, get past it. The id chain is the movie id, then the series id, then the
     * title.
     */
    fun recordResumeItem(
        title: String,
        subtitle: String = "Reprendre la lecture",
        imageUrl: String? = null,
        streamUrl: String,
        movie: VodMovie? = null,
        series: SeriesItem? = null
    ) {
        if (streamUrl.isBlank()) return
        // Guard: only catalog titles (a movie/series object, or a /movie/ or /series/ URL)
        // populate recents.
        if (movie == null && series == null &&
            !streamUrl.contains("/movie/") && !streamUrl.contains("/series/")) return

        val id = movie?.id ?: series?.id ?: title

        val effectiveImageUrl = imageUrl ?: movie?.posterUrl ?: series?.coverUrl
        val snapshot = ResumeWatchItem(
            id           = id,
            title        = title,
            subtitle     = subtitle,
            remainingText = "En cours",
            imageUrl     = effectiveImageUrl,
            progress     = 0.05f,
            streamUrl    = streamUrl,
            movie        = movie,
            series       = series
        )
        // The snapshot is kept even when nothing is persisted below, so savePlaybackPosition can
        // build the entry once five minutes have been watched.
        pendingResumeCandidate = snapshot

        // Immediate persist: only if the user has played >= 5 minutes and is not at the end.
        val saved = getPlaybackPosition(streamUrl)
        // Example: a saved (900000, 6000000) is at least 300000 and below 5700000. It gives
        // progress 0.15 and (5100000 / 60000) = 85, so the text reads "85 min restantes".
        val hasGoodPosition = saved != null &&
            saved.first >= 300_000L &&
            saved.second > 0L &&
            saved.first < (saved.second * 0.95f).toLong()
        if (hasGoodPosition) {
            val prog = (saved!!.first.toFloat() / saved.second.toFloat()).coerceIn(0.05f, 0.95f)
            val remainingMin = ((saved.second - saved.first) / 60_000L).coerceAtLeast(1L)
            val item = ResumeWatchItem(
                id = id, title = title, subtitle = subtitle,
                remainingText = "$remainingMin min restantes",
                imageUrl = effectiveImageUrl, progress = prog,
                streamUrl = streamUrl, movie = movie, series = series
            )
            // The new entry goes first. Entries sharing its id, its title or its URL are removed,
            // and the list is cut to 15.
            val newList = (listOf(item) + _resumeItems.value.filter {
                it.id != id && it.title != title && it.streamUrl != streamUrl
            }).take(15)
            _resumeItems.value = newList
            prefs?.edit()?.let { ed ->
                ed.putString(getProfileKey("resume_items"), json.encodeToString(newList))?.apply()
            }
        }
    }

    /**
     * An entry is removed when the argument equals its id, its stream URL, or the id of its movie
     * or series.
     */
    fun removeResumeItem(idOrStreamUrl: String) {
        val newList = _resumeItems.value.filter {
            it.id != idOrStreamUrl && it.streamUrl != idOrStreamUrl &&
            it.movie?.id != idOrStreamUrl && it.series?.id != idOrStreamUrl
        }
        _resumeItems.value = newList
        prefs?.edit()?.let { ed ->
            ed.putString(getProfileKey("resume_items"), json.encodeToString(newList))?.apply()
        }
    }

    /**
     * Example: ".../series/u/p/555.mkv?t=1" gives "ep:555", ".../movie/u/p/77.mp4" gives "mv:77",
     * and anything else gets the "x" prefix. The key ignores host and credentials, so a title
     * keeps its position after a credential change.
     */
    fun playbackKeyFor(streamUrl: String): String {
        val type = when {
            streamUrl.contains("/series/") -> "ep"
            streamUrl.contains("/movie/")  -> "mv"
            else -> "x"
        }
        val base = streamUrl.substringBefore('?').substringAfterLast('/').substringBeforeLast('.')
        return "$type:$base"
    }

    /**
     * The positions are loaded on first use for the active profile, so callers need no separate
     * load step.
     */
    fun getPlaybackPosition(streamUrl: String): Pair<Long, Long>? {
        ensurePlaybackPositionsLoaded()
        return _playbackPositions.value[playbackKeyFor(streamUrl)]
    }

    /**
     * The ratio is clamped to 0..1. An unknown title or a zero duration gives 0.
     */
    fun getWatchProgress(streamUrl: String): Float {
        val saved = getPlaybackPosition(streamUrl) ?: return 0f
        return if (saved.second > 0L) {
            (saved.first.toFloat() / saved.second.toFloat()).coerceIn(0f, 1f)
        } else 0f
    }

    /**
     * Ignores blank URLs and non-positive durations, and clamps the position to the duration. The
     * position is stored first. An ended title then has its position forced to 100% and is removed
     * from the resume, favourite and watchlist lists. Otherwise a resume entry is created or
     * updated once five minutes have been watched.
     */
    fun savePlaybackPosition(streamUrl: String, positionMs: Long, durationMs: Long) {
        if (streamUrl.isBlank() || durationMs <= 0L) return
        ensurePlaybackPositionsLoaded()
        val sanitizedPosition = positionMs.coerceIn(0L, durationMs)
        val currentMap = _playbackPositions.value.toMutableMap()
        val key = playbackKeyFor(streamUrl)
        
        // toMutableMap keeps insertion order, and removing before putting moves the key to the
        // end. takeLast(400) below therefore keeps the 400 most recently saved titles.
        currentMap.remove(key)
        currentMap[key] = Pair(sanitizedPosition, durationMs)

        // Keep only the 400 most recent positions
        val finalMap = if (currentMap.size > 400) {
            currentMap.entries
                .toList()
                .takeLast(400)
                .associate { it.toPair() }
        } else {
            currentMap
        }

        _playbackPositions.value = finalMap
        val jsonObj = JSONObject()
        finalMap.forEach { (k, v) ->
            jsonObj.put(k, JSONArray().put(v.first).put(v.second))
        }
        prefs?.edit()?.putString(getProfileKey("playback_pos"), jsonObj.toString())?.apply()

        val remaining = durationMs - sanitizedPosition
        // Example: duration 6000000 and position 5760000 leave 240000, which is at most 300000, so
        // the title has ended. With duration 200000 and position 190000, the first test fails
        // because the duration is not over 300000, but 190000 reaches 95% (190000), so it has
        // ended as well.
        val isEnded = (remaining <= 300000L && durationMs > 300000L) || sanitizedPosition >= (durationMs * 0.95f).toLong()

        if (isEnded) {
            // Force progress to 100%
            currentMap[key] = Pair(durationMs, durationMs)
            _playbackPositions.value = currentMap
            val endedObj = JSONObject()
            currentMap.forEach { (k, v) -> endedObj.put(k, JSONArray().put(v.first).put(v.second)) }
            prefs?.edit()?.putString(getProfileKey("playback_pos"), endedObj.toString())?.apply()

            // Remove from resume list, favorites and watchlist
            val existing = _resumeItems.value
            // Entries are matched by exact URL or by playback key, so the same title under other
            // credentials is removed too.
            if (existing.any { it.streamUrl == streamUrl || playbackKeyFor(it.streamUrl) == key }) {
                val filteredResume = existing.filterNot { it.streamUrl == streamUrl || playbackKeyFor(it.streamUrl) == key }
                _resumeItems.value = filteredResume
                prefs?.edit()?.putString(getProfileKey("resume_items"), json.encodeToString(ListSerializer(ResumeWatchItem.serializer()), filteredResume))?.apply()
            }

            // Lookup order: the loaded movie lists by URL, then the resume entry for this URL,
            // then activeMovieDetail. The movie found is removed from favourites and the
            // watchlist.
            val movieToRemove: VodMovie? = findMovieByTitleOrUrl("", streamUrl)
                ?: _resumeItems.value.find { it.streamUrl == streamUrl || playbackKeyFor(it.streamUrl) == key }?.movie
                ?: activeMovieDetail.value
            movieToRemove?.let { m ->
                val currentFavs = _favoriteMovies.value
                if (currentFavs.any { it.id == m.id }) {
                    val updatedFavs = currentFavs.filterNot { it.id == m.id }
                    _favoriteMovies.value = updatedFavs
                    prefs?.edit()?.putString(getProfileKey("fav_movies"), json.encodeToString(ListSerializer(VodMovie.serializer()), updatedFavs))?.apply()
                }
                val currentWatchlist = _watchlistMovies.value
                if (currentWatchlist.any { it.id == m.id }) {
                    val updatedWatchlist = currentWatchlist.filterNot { it.id == m.id }
                    _watchlistMovies.value = updatedWatchlist
                    prefs?.edit()?.putString(getProfileKey("watch_movies"), json.encodeToString(ListSerializer(VodMovie.serializer()), updatedWatchlist))?.apply()
                }
            }

            // Series cleanup runs only for a series URL or while an episode queue is loaded.
            val currentEps = _currentSeriesEpisodes.value
            if (streamUrl.contains("/series/") || currentEps.isNotEmpty()) {
                val seriesToRemove = activeSeriesDetail.value
                    ?: _resumeItems.value.find { it.streamUrl == streamUrl || playbackKeyFor(it.streamUrl) == key }?.series
                    ?: findSeriesByTitleOrUrl("", streamUrl)
                
                val lastEp = currentEps.lastOrNull()
                // With a queue, the series counts as ended when the URL holds "/<lastEpisodeId>."
                // or when no next episode is queued. Without a queue, only a missing next episode
                // counts.
                val isLastEpisodeEnded = if (currentEps.isNotEmpty()) {
                    (streamUrl.contains("/${lastEp?.id}.") || _nextPlayableEpisode.value == null) && lastEp != null
                } else {
                    // Sin episodios cargados: es el fin si no hay episodio siguiente
                    _nextPlayableEpisode.value == null 
                }
                
                if (isLastEpisodeEnded && seriesToRemove != null) {
                    val currentFavs = _favoriteSeries.value
                    // Limpieza de Favoritos por ID
                    if (currentFavs.any { it.id == seriesToRemove.id }) {
                        val updatedFavs = currentFavs.filterNot { it.id == seriesToRemove.id }
                        _favoriteSeries.value = updatedFavs
                        prefs?.edit()?.putString(getProfileKey("fav_series"), json.encodeToString(ListSerializer(SeriesItem.serializer()), updatedFavs))?.apply()
                    }
                    val currentWatchlist = _watchlistSeries.value
                    if (currentWatchlist.any { it.id == seriesToRemove.id }) {
                        val updatedWatchlist = currentWatchlist.filterNot { it.id == seriesToRemove.id }
                        _watchlistSeries.value = updatedWatchlist
                        prefs?.edit()?.putString(getProfileKey("watch_series"), json.encodeToString(ListSerializer(SeriesItem.serializer()), updatedWatchlist))?.apply()
                    }

                    // También sacamos la serie de "Continuar viendo" si se acabó toda.
                    val existingResume = _resumeItems.value
                    // Removes every resume entry of that series, matched by series id, entry id or
                    // a case-insensitive title match.
                    val filteredResume = existingResume.filter { 
                        val sameSeries = it.series?.id == seriesToRemove.id || 
                                         it.id == seriesToRemove.id || 
                                         it.title.equals(seriesToRemove.name, ignoreCase = true)
                        !sameSeries 
                    }
                    _resumeItems.value = filteredResume
                    prefs?.edit()?.putString(getProfileKey("resume_items"), json.encodeToString(ListSerializer(ResumeWatchItem.serializer()), filteredResume))?.apply()
                }
            }

            // Uses the delayed backup, so repeated end-of-title saves within three seconds produce
            // one cloud sync.
            triggerAutoCloudBackup(immediate = false)
        } else if (sanitizedPosition >= 300000L) {
            // Create resume item if playing is active and reached 5+ min but is not ended yet
            val progress = (sanitizedPosition.toFloat() / durationMs.toFloat()).coerceIn(0.05f, 0.95f)
            val minutesLeft = remaining / 60000L
            val timeLeftStr = "${minutesLeft.coerceAtLeast(1L)} min restantes"

            var resumeItem = pendingResumeCandidate
            // The pending snapshot is reused when it has the same URL or key, or when it carries a
            // series and this is a series URL, as for the next episode. Otherwise the existing
            // resume entry is tried, then a new entry is built from a catalogue lookup.
            if (resumeItem == null || (resumeItem.streamUrl != streamUrl && playbackKeyFor(resumeItem.streamUrl) != key && (resumeItem.series == null || !streamUrl.contains("/series/")))) {
                resumeItem = _resumeItems.value.find { it.streamUrl == streamUrl || playbackKeyFor(it.streamUrl) == key }
                if (resumeItem == null) {
                    // Try to resolve movie or series from the cached series/movie details
                    val partialMovie = findMovieByTitleOrUrl("", streamUrl)
                    val partialSeries = activeSeriesDetail.value ?: findSeriesByTitleOrUrl("", streamUrl)
                    if (partialMovie != null || partialSeries != null) {
                        resumeItem = ResumeWatchItem(
                            id = partialMovie?.id ?: partialSeries?.id ?: key,
                            title = partialMovie?.name ?: partialSeries?.name ?: "En cours",
                            subtitle = if (partialSeries != null) "Série • En cours" else "Film • En cours",
                            remainingText = timeLeftStr,
                            imageUrl = partialMovie?.posterUrl ?: partialSeries?.coverUrl,
                            progress = progress,
                            streamUrl = streamUrl,
                            movie = partialMovie,
                            series = partialSeries
                        )
                    }
                }
            }

            if (resumeItem != null) {
                val finalResumeItem = resumeItem.copy(
                    remainingText = timeLeftStr,
                    progress = progress,
                    streamUrl = streamUrl
                )
                // ResumeWatchItem has copy(), so the list comparison is structural and an
                // unchanged list is not written again.
                val newList = (listOf(finalResumeItem) + _resumeItems.value.filterNot { it.id == finalResumeItem.id || it.streamUrl == streamUrl || playbackKeyFor(it.streamUrl) == key }).take(15)
                if (newList != _resumeItems.value) {
                    _resumeItems.value = newList
                    prefs?.edit()?.putString(getProfileKey("resume_items"), json.encodeToString(ListSerializer(ResumeWatchItem.serializer()), newList))?.apply()
                }
            }
        }
    }

    /**
     * Only the displayed progress is reset; the stored playback position stays. When
     * loadUserListsForProfile next filters, it keeps or drops the entry by that stored position.
     */
    fun restartResumeItem(item: ResumeWatchItem) {
        val updatedList = _resumeItems.value.map {
            if (it.id == item.id) it.copy(progress = 0f) else it
        }
        _resumeItems.value = updatedList
        prefs?.edit()?.putString(getProfileKey("resume_items"), json.encodeToString(updatedList))?.apply()
    }

    suspend fun connect(
        serverUrl: String,
        user: String,
        pass: String,
        onStatusUpdate: ((String) -> Unit)? = null
    ): Result<Boolean> {
        // Normalisation de l'URL du serveur IPTV
        var url = serverUrl.trim()
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://$url"
        }
        // Suppression de l'éventuel slash final
        url = url.trimEnd('/')

        currentServer = url
        currentUser = user.trim()
        currentPass = pass.trim()

        // 1. Si on connecte une source Media Center (JELLYFIN, PLEX, WEBDAV ou LOCAL_USB),
        // on route directement la demande vers la méthode d'intégration Media Center sans toucher aux DNS.
        val activePlaylist = playlistManager?.activePlaylist?.value
        // Media-center sources skip DNS probing and Xtream authentication completely.
        if (activePlaylist != null && (activePlaylist.sourceType in listOf("JELLYFIN", "PLEX", "WEBDAV", "LOCAL_USB"))) {
            return connectMediaCenterSource(activePlaylist, onStatusUpdate)
        }


        // Authentification via le client API avec repli automatique multi-DNS (Cloudflare / FAI)
        val isPremiumAccount = com.zenvato.streamtv.data.license.LicenseManager.isPremium.value && !com.zenvato.streamtv.data.license.LicenseManager.hasChosenNoAccountMode.value

        // The free tier tries only SYSTEM DNS. Premium tries the user's choice first, then the
        // fallbacks, and distinct() removes the repeat. Example: a user choice of GOOGLE gives
        // [GOOGLE, CLOUDFLARE, ADGUARD, SYSTEM].
        val dnsModesToTest = if (!isPremiumAccount) {
            // Version Gratuite -> DNS système imposé, pas de repli DNS.
            com.zenvato.streamtv.data.net.AppDnsManager.setDnsMode(com.zenvato.streamtv.data.net.AppDnsMode.SYSTEM)
            listOf(com.zenvato.streamtv.data.net.AppDnsMode.SYSTEM)
        } else {
            // Version Premium -> On garde le choix de l'utilisateur en mode par défaut avec repli DNS automatique.
            val userChoice = com.zenvato.streamtv.data.net.AppDnsManager.currentDnsMode.value
            listOf(
                userChoice,
                com.zenvato.streamtv.data.net.AppDnsMode.CLOUDFLARE,
                com.zenvato.streamtv.data.net.AppDnsMode.ADGUARD,
                com.zenvato.streamtv.data.net.AppDnsMode.GOOGLE,
                com.zenvato.streamtv.data.net.AppDnsMode.SYSTEM
            ).distinct()
        }

        var authResponse: XtreamAuthResponse? = null
        var lastError: Throwable? = null
        var workingMode: com.zenvato.streamtv.data.net.AppDnsMode? = null


        // Each mode is set globally before its request, so after a full failure the last mode
        // tried stays set. The loop stops when auth equals 1. It fails at once when the server
        // answered with user info but another auth value. Otherwise it moves on to the next mode.
        for (mode in dnsModesToTest) {
            onStatusUpdate?.invoke("Test de connexion via ${mode.label.substringBefore(" ")}...")
            com.zenvato.streamtv.data.net.AppDnsManager.setDnsMode(mode)
            val result = apiClient.authenticate(url, currentUser, currentPass)
            if (result.isSuccess) {
                val response = result.getOrNull()
                if (response?.userInfo?.auth == 1) {
                    authResponse = response
                    workingMode = mode
                    android.util.Log.i("PlaylistRepository", "Connexion réussie avec DNS ${mode.label}")
                    break
                }
                // On s'arrête car le serveur a répondu mais les identifiants sont faux/bloqués
                if (response?.userInfo != null) {
                    com.zenvato.streamtv.data.net.AppDnsManager.setDnsMode(mode)
                    return Result.failure(Exception("Identifiant ou mot de passe incorrect."))
                }
            } else {
                lastError = result.exceptionOrNull()
                android.util.Log.w("PlaylistRepository", "Échec connexion avec DNS ${mode.label}: ${lastError?.message}")
            }
        }

        // The last network error is returned, or a generic message when every response came back
        // without user info.
        if (workingMode == null || authResponse == null) {
            return Result.failure(lastError ?: Exception("Serveur inaccessible avec tous les DNS (Cloudflare, AdGuard, Google, FAI). Vérifiez l'URL du serveur."))
        }

        // Mettre à jour le mode DNS pour la suite du catalogue
        com.zenvato.streamtv.data.net.AppDnsManager.setDnsMode(workingMode)
        _accountInfo.value = authResponse

        // Mémorisation des derniers identifiants fonctionnels
        lastConnectedServer = url
        lastConnectedUser = currentUser
        lastConnectedPass = currentPass

        
        // Mise à jour des infos d'abonnement sur le profil actif
        playlistManager?.activePlaylist?.value?.let { activePlaylist ->
            playlistManager.updateAccountDetails(
                id = activePlaylist.id,
                expiry = authResponse.userInfo?.expDateTimestamp,
                maxCons = authResponse.userInfo?.maxConnections
            )
        }

        // The three category loaders run one after another, and each one also loads its selected
        // category's items, so connect returns only after those requests finish.
        onStatusUpdate?.invoke("Chargement des catégories...")
        // Chargement initial des catégories Live
        loadCategories()
        
        // Chargement initial des catégories VOD et Séries
        loadVodCategories()
        loadSeriesCategories()

        // Si Live TV est vide, on charge la première catégorie par défaut
        val firstCategory = _categories.value.firstOrNull()
        val firstCategoryId = firstCategory?.id
        // loadCategories normally loads the selected channels already. This covers the case where
        // channels are still empty afterwards.
        if (!firstCategoryId.isNullOrBlank() && _channels.value.isEmpty()) {
            selectedLiveCategoryId.value = firstCategoryId
            loadChannels(firstCategoryId)
        }

        // Récupération en fond des comptages de toutes les catégories
        fetchCategoryCountsInBackground()

        // A short local time such as "20h15" for the success banner.
        val timestamp = java.text.SimpleDateFormat("HH'h'mm", java.util.Locale.FRANCE).format(java.util.Date())
        val dnsLabel = workingMode.label.substringBefore(" ")

        _syncStatus.value = SyncEvent.Success(
            "Playlist connectée • DNS $dnsLabel validé",
            timestamp,
            true
        )
        return Result.success(true)
    }

    // Vérifie l'accessibilité du serveur via la résolution DNS active
    suspend fun testStreamPlayback(): Boolean = testActiveDns()

    // Résout l'hôte du serveur via le DNS actif, ou teste la résolution DNS à défaut d'hôte exploitable
    suspend fun testActiveDns(): Boolean {
        // A URL that cannot be parsed gives a null host. A null host, or one that is only "http"
        // or "https", falls back to a generic DNS resolution test.
        val host = try {
            if (currentServer.isNotBlank()) java.net.URL(currentServer).host else null
        } catch (e: Exception) {
            null
        }
        if (host.isNullOrBlank() || host.equals("http", ignoreCase = true) || host.equals("https", ignoreCase = true)) {
            return com.zenvato.streamtv.data.net.AppDnsManager.testDnsResolution()
        }
        val resolvedIp = com.zenvato.streamtv.data.net.AppDnsManager.resolveHost(host)
        return com.zenvato.streamtv.data.net.AppDnsManager.isIpAddress(resolvedIp)
    }

    /**
     * Example: a "WEBDAV" source falls to the else branch and calls connect. connect then sees the
     * active playlist's type and routes it to connectMediaCenterSource.
     */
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
                if (playlist.isM3u && playlist.m3uUrl.isNotBlank()) {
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
        // Runs on the IO dispatcher; the parse result is returned unchanged.
        val result = ConnectM3uSource(playlist, this@PlaylistRepository)()

        result
    }

    /**
     * Recherche un film dans les listes déjà chargées (catalogue, récents, favoris, à regarder).
     */
    fun findMovieByTitleOrUrl(title: String, streamUrl: String): VodMovie? {
        // The lists are searched in the order shown and the first match wins. A movie matches by
        // identical URL, by "/<id>." inside the URL, or by case-insensitive name. Example:
        // ".../movie/u/p/77.mp4" matches the movie with id "77".
        val normalizedTitle = title.trim()
        val candidates = listOf(
            _movies.value,
            _recentMoviesHome.value,
            _favoriteMovies.value,
            _watchlistMovies.value,
            _allCatalogMovies.value
        )
        for (list in candidates) {
            val match = list.firstOrNull { movie ->
                (streamUrl.isNotBlank() && (movie.streamUrl == streamUrl || streamUrl.contains("/${movie.id}."))) ||
                        movie.name.equals(normalizedTitle, ignoreCase = true)
            }
            if (match != null) return match
        }
        return null
    }

    fun findSeriesByTitleOrUrl(title: String, streamUrl: String): SeriesItem? {
        // Example: "Show • S01E02" and "Show - S01E02" both give "Show". A URL matches a series
        // when it contains "/<seriesId>/".
        val seriesName = title.substringBefore(" • S").substringBefore(" - S").trim()
        val candidates = listOf(
            _seriesList.value,
            _recentSeriesHome.value,
            _favoriteSeries.value,
            _watchlistSeries.value,
            _allCatalogSeries.value
        )
        for (list in candidates) {
            val match = list.firstOrNull { series ->
                series.name.equals(title.trim(), ignoreCase = true) ||
                        series.name.equals(seriesName, ignoreCase = true) ||
                        (streamUrl.isNotBlank() && streamUrl.contains("/${series.id}/"))
            }
            if (match != null) return match
        }
        return null
    }

    /**
     * After a successful delete, the repository reconnects to the playlist that is now active and
     * refreshes everything, or clears its data when no playlist is left.
     */
    fun deletePlaylist(id: String): Boolean {
        val manager = playlistManager ?: return false
        val deleted = manager.deletePlaylist(id)
        if (deleted) {
            // Reconnect to the playlist that is now active, or clear data if none is left
            val fallback = manager.activePlaylist.value
            if (fallback != null) {
                currentServer = fallback.serverUrl
                currentUser = fallback.username
                currentPass = fallback.password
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
     * Full catalogues, counts, user lists and the category lookup maps are not reset here.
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
        masterArchiveChannels = emptyList()
    }

    /**
     * A blank server clears the live lists. A failed or empty answer returns early and leaves the
     * previous categories untouched.
     */
    suspend fun loadCategories() {
        if (currentServer.isBlank()) {
            _categories.value = emptyList()
            _channels.value = emptyList()
            return
        }
        val liveResult = apiClient.getLiveCategories(currentServer, currentUser, currentPass)

        if (liveResult.isFailure) return
        val allRawCategories = liveResult.getOrNull()
        if (allRawCategories.isNullOrEmpty()) return

        _allLiveCategories.value = allRawCategories

        val filtered = filterCategories(allRawCategories)
        _categories.value = filtered

        // A saved selection is kept even if the new filter excludes it. An empty selection takes
        // the first filtered category, and stays empty when none exist.
        val savedId = selectedLiveCategoryId.value
        val firstCat = filtered.firstOrNull()?.id ?: ""
        val idToLoad = if (savedId.isEmpty()) firstCat else savedId

        selectedLiveCategoryId.value = idToLoad

        if (idToLoad.isNotEmpty()) {
            loadChannels(idToLoad)
        }
    }

    /**
     * Works in two passes: the cache or the full catalogue is shown first, then the network answer
     * replaces it. In a kids category only adult names are removed; elsewhere each channel must
     * pass isKidsChannel.
     */
    suspend fun loadChannels(categoryId: String) {

        selectedLiveCategoryId.value = categoryId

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

        // A category absent from the catalogue gives an empty list, so nothing is shown until the
        // network answers.
        if (localCache != null && localCache.isNotEmpty()) {
            channelsCache[categoryId] = localCache
            _channels.value =
                when {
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

        // The network list replaces the cache. On failure or an empty answer the method has
        // already returned, leaving the cached view in place.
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
        // Only entries with at least two programmes count as cache hits, so a single-programme
        // entry is fetched again. Example: one programme from the server is paired with the last
        // generated fallback programme.
        val cached = _channelEpgCache.value[streamId]
        if (cached != null && cached.size >= 2) return cached

        val raw = apiClient.getShortEpg(currentServer, currentUser, currentPass, streamId, 8).getOrNull() ?: emptyList()
        // Se servidor devolveu pouco, complementa ou substitui por EPG local
        val actual = when {
            raw.size >= 2 -> raw
            raw.size == 1 -> listOf(raw.first(), EpgUtils.buildFallbackEpgForChannel(channelName.ifEmpty { "Direct TV" }).last())
            else          -> EpgUtils.buildFallbackEpgForChannel(channelName.ifEmpty { "Direct TV" })
        }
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

        // Fallback order: the network, then the unfiltered list in memory, then the
        // "cached_vod_categories" pref. A successful fetch also refreshes that pref.
        val raw = apiClient
            .getVodCategories(currentServer, currentUser, currentPass)
            .getOrNull()
            ?.takeIf { it.isNotEmpty() }

        if (raw != null) {

            _allVodCategories.value = raw

            // Cache local deste dispositivo (SharedPreferences)
            runCatching {
                prefs?.edit()
                    ?.putString("cached_vod_categories", json.encodeToString(raw))
                    ?.apply()
            }

            val filtered = filterCategories(raw)
            _vodCategories.value = filtered

            // A non-empty selection is kept even when the filter excludes it; an empty one takes
            // the first filtered category.
            val selected =
                selectedVodCategoryId.value.ifEmpty { filtered.firstOrNull()?.id ?: "" }

            selectedVodCategoryId.value = selected

            if (selected.isNotEmpty()) loadMovies(selected)
            return
        }

        // Rede falhou ou veio vazia, mas já temos catálogo válido: não limpar
        if (_allVodCategories.value.isNotEmpty()) {
            _vodCategories.value = filterCategories(_allVodCategories.value)
            return
        }

        // Sem catálogo em memória: tentar restaurar categorias do cache local
        val cachedJson = prefs?.getString("cached_vod_categories", null) ?: return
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

    suspend fun loadMovies(categoryId: String) {
        // Favourites and watchlist share one view, so the selection is stored as "__WATCHLIST__"
        // and the "__FAVORITES__" branch below matches only through that rewrite.
        val normalizedCategoryId = if (categoryId == "__FAVORITES__") "__WATCHLIST__" else categoryId
        selectedVodCategoryId.value = normalizedCategoryId
        
        // In-memory lookup for the virtual collection categories (bypasses network entirely!)
        when (normalizedCategoryId) {
            "__WATCHLIST__", "__FAVORITES__" -> {
                _movies.value = (_watchlistMovies.value + _favoriteMovies.value).distinctBy { it.id }
                return
            }
            "__RECENT_ADDITIONS__" -> {
                // Mostrar primero las novedades ya en memoria, sin llamar al servidor
                if (_recentMoviesHome.value.isNotEmpty()) {
                    // The precomputed home row is shown at once. The full list computed below then
                    // replaces it and the home row.
                    _movies.value = _recentMoviesHome.value
                }
                var recentItems = _allCatalogMovies.value
                if (recentItems.isEmpty() && currentServer.isNotBlank() && currentUser.isNotBlank()) {
                    val fetchedRecent = apiClient.getVodStreams(
                        currentServer, currentUser, currentPass, null
                    ).getOrNull()
                    if (!fetchedRecent.isNullOrEmpty()) {
                        _allCatalogMovies.value = fetchedRecent
                        // A fresh fetch replaces every per-category count with counts from this
                        // catalogue.
                        _vodCategoryCounts.value = fetchedRecent.groupingBy { it.categoryId ?: "" }.eachCount()
                        recentItems = fetchedRecent
                    }
                }
                if (recentItems.isEmpty()) return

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

                // This path sorts by id and then categoryId, unlike the createdAt order used in
                // updateRecentAdditionsHome.
                val sorted = recentItems
                    .sortedWith(compareByDescending<VodMovie> { it.id }.thenByDescending { it.categoryId })
                    .take(150)

                // Las primeras 50 para la fila de inicio
                _recentMoviesHome.value = sorted.take(50)
                _vodCategoryCounts.value = _vodCategoryCounts.value + ("__RECENT_ADDITIONS__" to sorted.size)
                _movies.value = sorted
            }
            else -> {
                // The category name feeds the keyword checks, so a category named for horror
                // excludes all its titles on a kids profile.
                val categoryName = getCategoryNameById(categoryId)
                
                // 1. First, try to get from Cache to show results instantly
                var filtered = moviesCache[categoryId]
                // Without a cached list, the full catalogue is filtered by category for an instant
                // display.
                if (filtered == null && _allCatalogMovies.value.isNotEmpty()) {
                    filtered = _allCatalogMovies.value.filter { it.categoryId == categoryId }
                }
                
                if (!filtered.isNullOrEmpty()) {
                    moviesCache[categoryId] = filtered
                    // Example: kids profile with maxPegi 10, a kids category, and the movie
                    // "Zombie Land". "zombie" is violent, so the movie is excluded even though its
                    // category counts as a kids category.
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
                // An empty or failed answer returns and keeps the cached display. A non-empty one
                // updates the cache and that category's count.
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

    suspend fun getVodDetails(vodId: String): VodDetailsResponse? {
        return apiClient.getVodInfo(currentServer, currentUser, currentPass, vodId).getOrNull()
    }

    // ─── Caricamento Serie ──────────────────────────────────────

    suspend fun loadSeriesCategories() {
        // Fallback order as for VOD: the network, then the list in memory, then the
        // "cached_series_categories" pref.
        val result = apiClient.getSeriesCategories(currentServer, currentUser, currentPass)
        val list = result.getOrNull()
        if (list != null && list.isNotEmpty()) {
            _allSeriesCategories.value = list
            runCatching {
                prefs?.edit()
                    ?.putString("cached_series_categories", json.encodeToString(list))
                    ?.apply()
            }
            val filtered = filterCategories(list)
            _seriesCategories.value = filtered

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
            val combined = (_watchlistSeries.value + _favoriteSeries.value)
                .distinctBy { it.id }
            _seriesList.value = combined
            return
        }

        // ── Recenti: top 150 per id decrescente, mostra card limitate a 50 ──
        if (targetId == "__RECENT_ADDITIONS__") {
            // Mostra subito i recenti precalcolati del rail home se presenti
            if (_recentSeriesHome.value.isNotEmpty()) {
                _seriesList.value = _recentSeriesHome.value
            }

            // Uses the full catalogue, or fetches it without a category when it is empty. In that
            // case the counts are rebuilt from the fetched list.
            val baseList = if (_allCatalogSeries.value.isNotEmpty()) _allCatalogSeries.value
                           else {
                                val res = if (currentServer.isNotBlank() && currentUser.isNotBlank()) {
                                    apiClient.getSeries(currentServer, currentUser, currentPass, null).getOrNull()
                                } else null
                                if (!res.isNullOrEmpty()) {
                                    _allCatalogSeries.value = res
                                    _seriesCategoryCounts.value = res.groupingBy { it.categoryId ?: "" }.eachCount()
                                    res
                                } else emptyList()
                           }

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
            
            // Hidden categories are removed after the kids and adult filters.
            filtered = filtered.filter { !_hiddenCategoryIds.value.contains(it.categoryId) }

            // Sorted by id and then name, both descending. The count stored for
            // "__RECENT_ADDITIONS__" is the capped size, at most 150.
            val top150 = filtered
                .sortedWith(compareByDescending<SeriesItem> { it.id }.thenByDescending { it.name })
                .take(150)

            // Aggiorna i contatori e il rail home con i top 50
            _recentSeriesHome.value = top150.take(50)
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
                _allCatalogSeries.value.filter { it.categoryId == categoryId }
            else null
        }
        if (cached != null && cached.isNotEmpty()) {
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
            _seriesList.value = filteredList
        }

        // 2. Aggiorna cache separata per categoria
        val fresh = apiClient.getSeries(currentServer, currentUser, currentPass, categoryId).getOrNull()
        // A non-empty answer replaces the cache and the category count. An empty or failed answer
        // leaves the cached view in place.
        if (fresh != null && fresh.isNotEmpty()) {
            seriesCache[categoryId] = fresh
            _seriesCategoryCounts.value = _seriesCategoryCounts.value + (categoryId to fresh.size)

            var refinedList = fresh
            val cName = getCategoryNameById(categoryId)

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

    /**
     * 🌌 Fetches the complete catalogs for all 3 types (TV, Movies, Series) in the background
     * and updates the category counts and the recent items for the Home page.
     */
    fun fetchCategoryCountsInBackground() {
        // Does nothing without a server and user. The three catalogues are fetched one after
        // another, each in its own try, so a failure leaves that type's previous state and the
        // next type still loads.
        if (currentServer.isBlank() || currentUser.isBlank()) return

        repositoryScope.launch(Dispatchers.IO) {
            // 1. Fetch live TV channel counts
            try {
                val liveResult = apiClient.getLiveStreams(currentServer, currentUser, currentPass, null)
                liveResult.getOrNull()?.let { items ->
                    if (items.isNotEmpty()) {
                        _allCatalogChannels.value = items
                        _liveCategoryCounts.value = items.groupingBy { it.categoryId ?: "" }.eachCount()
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
                            // Reads the age limit through the property, which returns the same
                            // value as getActiveProfileMaxPegi.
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
                        
                        // Sorted by the first four characters of year read as a number, then by
                        // dateAdded or added read as a number. Values that are not numbers count
                        // as 0, so such movies sink to the end.
                        val sortedByDateDesc = finalItems.sortedWith(
                            compareByDescending<VodMovie> { m ->
                                if (m.year.isNotEmpty()) m.year.take(4).toIntOrNull() ?: 0 else 0
                            }.thenByDescending { m ->
                                val timeStr = m.dateAdded ?: m.added
                                if (!timeStr.isNullOrEmpty()) timeStr.toLongOrNull() ?: 0L else 0L
                            }
                        )
                        
                        val capped = sortedByDateDesc.take(150)
                        _recentMoviesHome.value = capped.take(50)

                        // Counts per category over the whole catalog, plus the number of recent additions
                        _vodCategoryCounts.value = items.groupingBy { it.categoryId ?: "" }.eachCount() +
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

                        // The year comes from releaseDate, else from year, else 0. Ties are broken
                        // by lastModified read as a number.
                        val sortedByDateDesc = finalItems.sortedWith(
                            compareByDescending<SeriesItem> { s ->
                                s.releaseDate.take(4).toIntOrNull() ?: s.year.take(4).toIntOrNull() ?: 0
                            }.thenByDescending { s ->
                                s.lastModified.toLongOrNull() ?: 0L
                            }
                        )
                        
                        val capped = sortedByDateDesc.take(150)
                        _recentSeriesHome.value = capped.take(50)

                        _seriesCategoryCounts.value = items.groupingBy { it.categoryId ?: "" }.eachCount() +
                            ("__RECENT_ADDITIONS__" to capped.size)
                    }
                }
            } catch (e: Throwable) {
                // Keep silent
            }
        }
    }

    /**
     * If either catalogue is missing, all three are fetched again.
     */
    fun ensureFullCatalogLoadedForSearch() {
        if (_allCatalogMovies.value.isEmpty() || _allCatalogSeries.value.isEmpty()) {
            fetchCategoryCountsInBackground()
        }
    }

    /**
     * Extrait les détails d'une série (saisons et épisodes).
     */
    suspend fun getSeriesDetails(seriesId: String): SeriesDetailsResponse? {
        val result = apiClient.getSeriesInfo(currentServer, currentUser, currentPass, seriesId)
        return result.getOrNull()
    }

    /**
     * 🎬 Extrait l'ID YouTube depuis le trailer ou le résout via une recherche YouTube à partir du titre.
     */
    suspend fun resolveYoutubeTrailerId(title: String, rawTrailer: String): String? {
        // Three steps: an 11-character token without a slash or space is taken as an ID as it is;
        // otherwise the ID is extracted from a watch, short-link or embed URL; otherwise a search
        // by cleaned title is made. Example: "FR: Title (2020) [4K]" is cleaned to "Title".
        val cleanTrailer = rawTrailer.trim()
        
        // 1. Tester si c'est déjà un ID YouTube pur de 11 caractères
        if (cleanTrailer.length == 11 && !cleanTrailer.contains("/") && !cleanTrailer.contains(" ")) {
            return cleanTrailer
        }
        
        // 2. Extraire l'ID YouTube via Regex si c'est une URL complète (youtube.com/watch?v=... ou youtu.be/...)
        val idRegex = "(?:v=|youtu\\.be/|embed/)([a-zA-Z0-9_-]{11})".toRegex()
        val match = idRegex.find(cleanTrailer)
        if (match != null && match.groupValues.getOrNull(1) != null) {
            return match.groupValues[1]
        }
        
        // 3. Sinon, on recherche l'ID sur YouTube à partir du titre nettoyé :
        val cleanTitle = title
            .replace("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*".toRegex(RegexOption.IGNORE_CASE), "") // Enlever le tag de tête "|...|" ou le préfixe "FR:" / "FR-"
            .replace("\\(\\d{4}\\)|\\[.*?\\]".toRegex(), "") // Enlever les années entre parenthèses et les tags entre crochets
            .trim()
            
        return apiClient.searchYoutubeVideoId("$cleanTitle bande annonce VF trailer")
    }

    /**
     * Construit l'URL d'un épisode de série.
     */
    fun buildEpisodeUrl(episodeId: String, extension: String): String {
        return apiClient.buildSeriesUrl(
            serverUrl = currentServer,
            user = currentUser,
            pass = currentPass,
            episodeId = episodeId,
            extension = extension
        )
    }

    /**
     * Formats the time of day and day/month in the French locale, or returns "Jamais" when the
     * timestamp is 0.
     */
    fun getLastSyncFormatted(): String {
        val ts = _lastSyncTimestamp.value
        if (ts == 0L) return "Jamais"
        val sdf = SimpleDateFormat("HH'h'mm • dd/MM", Locale.FRANCE)
        return sdf.format(Date(ts))
    }

    /**
     * Cycles through the values in declaration order and wraps from the last back to the first.
     * The result is stored for the active profile.
     */
    fun cycleSyncFrequency(): PlaylistSyncFrequency {
        val values = PlaylistSyncFrequency.values()
        val current = _syncFrequency.value
        val next = values[(values.indexOf(current) + 1) % values.size]
        _syncFrequency.value = next
        val profileId = getActiveProfileId()
        prefs?.edit()?.putString("sync_freq_$profileId", next.name)?.apply()
        return next
    }

    fun dismissSyncStatus() {
        _syncStatus.value = SyncEvent.Idle
    }

    /**
     * A manual refresh forces a cloud sync first. Its failure is only logged. The caches are
     * cleared before reloading, so the loaders show fresh data.
     */
    suspend fun refreshAll(isManual: Boolean = false) {
        _syncStatus.value = SyncEvent.InProgress(if (isManual) "Synchronisation manuelle de la playlist..." else "Synchronisation de la playlist...")
        try {
            // En mode manuel, forcer la synchronisation de la configuration Cloud
            if (isManual) {
                try {
                    val cloudApplied = syncWithCloud(force = true)
                    if (cloudApplied) {
                        Log.i("PlaylistRepository", "refreshAll: Configuration Cloud forcée et appliquée avec succès !")
                    }
                } catch (e: Exception) {
                    Log.w("PlaylistRepository", "refreshAll: Vérification Cloud différée: ${e.message}")
                }
            }

            // Nettoyer les caches pour forcer le rechargement des données locales
            _channelEpgCache.value = emptyMap()
            channelsCache.clear()
            moviesCache.clear()
            seriesCache.clear()

            // Recharger les catégories et autres données
            loadCategories()
            loadVodCategories()
            loadSeriesCategories()

            // Rafraîchir les informations du compte
            apiClient.authenticate(currentServer, currentUser, currentPass).onSuccess { account ->
                _accountInfo.value = account
            }

            // Enregistrer le succès
            val ts = System.currentTimeMillis()
            _lastSyncTimestamp.value = ts
            val profileId = getActiveProfileId()
            // The sync time is stored per profile, and checkAndAutoSyncIfNeeded reads this value
            // after the next settings load.
            prefs?.edit()?.putLong("last_sync_ts_$profileId", ts)?.apply()

            val timeText = SimpleDateFormat("HH'h'mm", Locale.FRANCE).format(Date(ts))
            _syncStatus.value = SyncEvent.Success("Playlist synchronisée • Flux validés", timeText, true)
        } catch (e: Exception) {
            _syncStatus.value = SyncEvent.Error("Échec synchronisation (Vérifiez les DNS)")
        }
    }

    /**
     * Hours are counted in whole units, rounded down; for example, 47 h 59 min counts as 47. A
     * timestamp of 0 syncs at once unless the frequency is MANUAL.
     */
    fun checkAndAutoSyncIfNeeded() {
        val freq = _syncFrequency.value
        if (freq == PlaylistSyncFrequency.MANUAL) return // Mode manuel

        val now = System.currentTimeMillis()
        val last = _lastSyncTimestamp.value
        val diffHours = (now - last) / (3600L * 1000L)

        // Si c'est la première fois ou si le délai est dépassé
        if (last == 0L || diffHours >= freq.hours) {
            repositoryScope.launch {
                refreshAll(isManual = false)
            }
        }
    }

    // Charger les données par défaut/de simulation
    fun loadSeedData() {
        // Catégories IPTV
        _categories.value = listOf(
            Category("1", "Généralistes FR", type = StreamType.LIVE),
            Category("2", "Sports & Football", type = StreamType.LIVE),
            Category("3", "Cinéma & Séries", type = StreamType.LIVE),
            Category("4", "Documentaires", type = StreamType.LIVE)
        )

        // The seed content only replaces the visible lists; nothing here is written to
        // preferences.
        _channels.value = listOf(
            MediaItem(
                id = "101",
                name = "TF1 4K HDR",
                categoryId = "1",
                streamUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4",
                currentProgram = "Journal de 20 Heures",
                nextProgram = "Le Grand Film du Soir"
            ),
            MediaItem(
                id = "102",
                name = "France 2 UHD",
                categoryId = "1",
                streamUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4",
                currentProgram = "Envoyé Spécial",
                nextProgram = "Complément d'enquête"
            )
        )

        // Reprendre la lecture
        if (_resumeItems.value.isEmpty()) {
            // The "seed-" ids make loadUserListsForProfile drop these entries the next time it
            // filters the resume list.
            _resumeItems.value = listOf(
                ResumeWatchItem(
                    id = "seed-1",
                    title = "Big Buck Bunny 4K",
                    subtitle = "Continuer • Film d'animation",
                    remainingText = "12 min restantes",
                    imageUrl = "https://image.tmdb.org/t/p/w600_and_h900_bestv2/2cWdr2n7VNrLEAer6hMPASIP7Px.jpg",
                    progress = 0.65f,
                    streamUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4"
                ),
                ResumeWatchItem(
                    id = "seed-2",
                    title = "Elephants Dream UHD",
                    subtitle = "Continuer • Science-Fiction",
                    remainingText = "24 min restantes",
                    imageUrl = "https://image.tmdb.org/t/p/w600_and_h900_bestv2/vSgnJDw404JUokiy5NDZgXOi01E.jpg",
                    progress = 0.35f,
                    streamUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4"
                )
            )
        }
    }

    fun buildCatchupStreamUrl(
        channel: MediaItem,
        program: ChannelEpgProgram
    ): String {
        // A programme without a positive duration is requested as 60 minutes.
        val durationMinutes = if (program.durationMinutes > 0) program.durationMinutes else 60
        val dateString = EpgUtils.formatTimeshiftDate(program.startTimestamp)
        return apiClient.buildTimeshiftUrl(
            currentServer, currentUser, currentPass,
            channel.id, durationMinutes, dateString
        )
    }

    /**
     * The data table is used first, kept to programmes that started in the past within the last 4
     * days (345600 s). Example: now 1000000 s and a start of 700000 s give 300000, which is under
     * the limit, so it is kept. With no such programme, the channel EPG is used without the 4-day
     * limit.
     */
    suspend fun loadChannelReplayPrograms(channel: MediaItem): List<ChannelEpgProgram> {
        val simpleTableResult = apiClient.getSimpleDataTable(currentServer, currentUser, currentPass, channel.id)
        val nowSeconds = System.currentTimeMillis() / 1000L

        return simpleTableResult.getOrNull()?.takeIf { it.isNotEmpty() }?.filter {
            // Programs that started in the past, within the last 4 days
            it.startTimestamp > 0 && it.startTimestamp < nowSeconds && (nowSeconds - it.startTimestamp) < (4 * 24 * 3600L)
        }?.let { simpleProgramsList ->
            EpgUtils.buildMultiDayReplayFallback(channel.name, simpleProgramsList)
        } ?: run {
            val fullEpg = loadChannelEpg(channel.id, channel.name)
            val replayPrograms = fullEpg.filter {
                it.startTimestamp > 0 && it.startTimestamp < nowSeconds
            }

            EpgUtils.buildMultiDayReplayFallback(channel.name, replayPrograms)
        }
    }

    /**
     * The master list is reused unless a refresh is forced or the list is empty. A fetch keeps
     * only channels with an archive, unique by id. A fetch that yields none keeps and returns the
     * previous master list.
     */
    suspend fun loadReplayChannels(forceRefresh: Boolean): List<MediaItem> {
        
        val cached = masterArchiveChannels
        val rawArchives = if (!forceRefresh && !cached.isNullOrEmpty()) {
            cached
        } else {
            val allLiveStreamsResult = apiClient.getLiveStreams(currentServer, currentUser, currentPass, null)
            val archiveChannels = allLiveStreamsResult.getOrNull()?.filter { it.hasArchive }?.distinctBy{it.id} ?: emptyList()

            if (archiveChannels.isNotEmpty()) {
                masterArchiveChannels = archiveChannels
            } else if (masterArchiveChannels == null) {
                val recovered = channelsCache.values.flatten()
                    .filter { it.hasArchive }
                    .distinctBy { it.id }
                if (recovered.isNotEmpty()) {
                    masterArchiveChannels = recovered
                }
            }
            masterArchiveChannels ?: archiveChannels
        }

        // On applique le filtre adulte ou enfants si actif
        val filteredArchives = if (isKidsFilterActive()) {
            rawArchives.filter { isKidsChannel(it) }
        } else if (_hideAdultCategories.value) {
            // The adult test here looks at the channel's name, not its category.
            rawArchives.filter { item ->
                val catName = item.name
                !isAdultCategory(catName)
            }
        } else {
            rawArchives
        }

        _replayChannels.value = filteredArchives
        return filteredArchives
    }

    /**
     * Example: next episode season 1, number 3, blank title gives "S01E03 • Épisode 3". A blank
     * container extension becomes "mp4". The last episode or an unknown current id clears the next
     * episode.
     */
    fun setSeriesPlaybackQueue(episodes: List<SeriesEpisode>, currentEpisodeId: String) {
        _currentSeriesEpisodes.value = episodes
        val index = episodes.indexOfFirst { it.id == currentEpisodeId }
        if (index != -1 && index < episodes.size - 1) {
            val nextEp = episodes[index + 1]
            val title = "S${nextEp.season.toString().padStart(2, '0')}E${nextEp.episodeNum.toString().padStart(2, '0')} • ${nextEp.title.ifBlank { "Épisode ${nextEp.episodeNum}" }}"
            val url = apiClient.buildSeriesUrl(currentServer, currentUser, currentPass, nextEp.id, nextEp.containerExtension.ifBlank { "mp4" })
            _nextPlayableEpisode.value = title to url
        } else {
            _nextPlayableEpisode.value = null
        }
    }

    /**
     * Finds the episode playing at [currentUrl] and queues the one after it as the next playable episode.
     */
    fun advanceSeriesQueueToUrl(currentUrl: String) {
        val episodes = _currentSeriesEpisodes.value
        if (episodes.isEmpty()) return
        // Example: ".../series/u/p/555.mkv" gives "555". An episode also matches when its id
        // appears before a dot or slash, or at the end of the URL.
        val streamIdFromUrl = currentUrl.substringAfterLast("/").substringBefore(".").trim()
        val index = episodes.indexOfFirst { ep ->
            ep.id.toString() == streamIdFromUrl ||
            currentUrl.contains("/${ep.id}.") ||
            currentUrl.contains("/${ep.id}/") ||
            currentUrl.endsWith("/${ep.id}")
        }
        if (index == -1 || index >= episodes.size - 1) {
            _nextPlayableEpisode.value = null
            return
        }
        val nextEp = episodes[index + 1]
        val title = "S${nextEp.season.toString().padStart(2, '0')}E${nextEp.episodeNum.toString().padStart(2, '0')} • ${nextEp.title.ifBlank { "Épisode ${nextEp.episodeNum}" }}"
        val url = apiClient.buildSeriesUrl(currentServer, currentUser, currentPass, nextEp.id, nextEp.containerExtension.ifBlank { "mp4" })
        _nextPlayableEpisode.value = title to url
    }

    fun clearSeriesPlaybackQueue() {
        _currentSeriesEpisodes.value = emptyList()
        _nextPlayableEpisode.value = null
    }

    // ---- PARENTAL PIN ----
    fun hasParentalPin(): Boolean {
        // A single global PIN for all profiles.
        val pin = prefs?.getString("parental_pin", null)
        return !pin.isNullOrBlank()
    }

    fun getParentalPin(): String {
        return prefs?.getString("parental_pin", "") ?: ""
    }

    fun setParentalPin(pin: String?) {
        if (pin.isNullOrBlank()) {
            prefs?.edit()?.remove("parental_pin")?.apply()
        } else {
            // Stored trimmed and cut to four characters. verifyParentalPin accepts an input only
            // when its trimmed text equals these four characters exactly.
            prefs?.edit()?.putString("parental_pin", pin.trim().take(4))?.apply()
        }
    }

    fun verifyParentalPin(inputPin: String): Boolean {
        // Without a PIN, every input passes.
        if (!hasParentalPin()) return true // Aucun PIN n'est requis
        return inputPin.trim() == getParentalPin()
    }

    /**
     * First commits the active profile's in-memory lists and theme, so the per-profile maps read
     * back current data for every profile. Other string prefs go into stringSettings except
     * "fav_", "resume_items_" and "user_profiles" keys, so the "watch_" lists travel there.
     * Booleans are copied, string sets become JSON arrays, and numeric prefs are left out.
     */
    fun exportBackupJson(): String {
        val p = prefs
        val currProfiles = _userProfiles.value
        
        val allFavChannelsMap = mutableMapOf<String, List<MediaItem>>()
        val allFavMoviesMap = mutableMapOf<String, List<VodMovie>>()
        val allFavSeriesMap = mutableMapOf<String, List<SeriesItem>>()
        val allResumeWatchingMap = mutableMapOf<String, List<ResumeWatchItem>>()
        val allOtherPreferences = mutableMapOf<String, String>()
        val allBooleanFlags = mutableMapOf<String, Boolean>()

        if (p != null) {
            val activeId = _activeProfile.value?.id ?: "p_main"
            val editor = p.edit()
            
            // Save current in-memory state to disk before collecting to sync active profile
            editor.putString("fav_channels_$activeId", json.encodeToString(_favoriteChannels.value))
                .putString("fav_movies_$activeId", json.encodeToString(_favoriteMovies.value))
                .putString("fav_series_$activeId", json.encodeToString(_favoriteSeries.value))
                .putString("watch_movies_$activeId", json.encodeToString(_watchlistMovies.value))
                .putString("watch_series_$activeId", json.encodeToString(_watchlistSeries.value))
                .putString("resume_items_$activeId", json.encodeToString(_resumeItems.value))
                .putString("brand_theme_$activeId", BrandThemeState.currentTheme.name)
                .commit()

            currProfiles.forEach { profile ->
                val pid = profile.id
                p.getString("fav_channels_$pid", null)?.let { s ->
                    runCatching { allFavChannelsMap[pid] = json.decodeFromString(s) }
                }
                p.getString("fav_movies_$pid", null)?.let { s ->
                    runCatching { allFavMoviesMap[pid] = json.decodeFromString(s) }
                }
                p.getString("fav_series_$pid", null)?.let { s ->
                    runCatching { allFavSeriesMap[pid] = json.decodeFromString(s) }
                }
                p.getString("resume_items_$pid", null)?.let { s ->
                    runCatching { allResumeWatchingMap[pid] = json.decodeFromString(s) }
                }
            }

            val allEntries = p.all
            allEntries.forEach { (k, v) ->
                if (v is String) {
                    if (!k.startsWith("fav_") && !k.startsWith("resume_items_") && k != "user_profiles") {
                        allOtherPreferences[k] = v
                    }
                } else if (v is Boolean) {
                    allBooleanFlags[k] = v
                } else if (v is Set<*>) {
                    allOtherPreferences[k] = json.encodeToString(v.filterIsInstance<String>().toSet())
                }
            }
        }

        // Holds the current DNS mode's name, or null if reading it throws.
        val themeStr = try {
            AppDnsManager.currentDnsMode.value.name
        } catch (_: Exception) {
            null
        }

        val backupData = AppBackupData(
            version = 1,
            backupDate = System.currentTimeMillis(),
            profiles = currProfiles,
            activeProfileId = _activeProfile.value?.id,
            playlists = playlistManager?.playlists?.value ?: emptyList(),
            activePlaylistId = playlistManager?.activePlaylist?.value?.id,
            parentalPin = getParentalPin(),
            favoriteChannelsPerProfile = allFavChannelsMap,
            favoriteMoviesPerProfile = allFavMoviesMap,
            favoriteSeriesPerProfile = allFavSeriesMap,
            resumeItemsPerProfile = allResumeWatchingMap,
            dnsMode = themeStr,
            stringSettings = allOtherPreferences,
            booleanSettings = allBooleanFlags
        )

        // The same text is written to the backup file in filesDir. A write failure is ignored and
        // the string is still returned.
        val encodedStr = json.encodeToString(AppBackupData.serializer(), backupData)

        // Also write it to local filesDir
        runCatching {
            appContext?.filesDir?.let {
                File(it, "monkizz_backup.json").writeText(encodedStr)
            }
        }

        return encodedStr
    }

    /**
     * A null argument reads the backup file, and a missing file returns false. Every value is
     * staged on one editor and stored by a single commit below. Any exception makes the method
     * return false.
     */
    fun restoreBackupJson(backupJson: String?): Boolean {
        return runCatching {
            val raw = backupJson
                ?: runCatching { appContext?.filesDir?.resolve("monkizz_backup.json")?.readText() }.getOrNull()
                ?: return false

            val backup = json.decodeFromString<AppBackupData>(raw)
            val p = prefs?.edit() ?: return false

            if (backup.playlists.isNotEmpty()) {
                playlistManager?.restorePlaylists(backup.playlists, backup.activePlaylistId)
            }
            backup.favoriteChannelsPerProfile.forEach { (profileId, channels) ->
                p.putString("fav_channels_$profileId", json.encodeToString(channels))
            }
            backup.favoriteMoviesPerProfile.forEach { (profileId, movies) ->
                p.putString("fav_movies_$profileId", json.encodeToString(movies))
            }
            backup.favoriteSeriesPerProfile.forEach { (profileId, series) ->
                p.putString("fav_series_$profileId", json.encodeToString(series))
            }
            backup.resumeItemsPerProfile.forEach { (profileId, items) ->
                p.putString("resume_items_$profileId", json.encodeToString(items))
            }
            backup.stringSettings.forEach { (key, value) ->
                when {
                    key.startsWith("hidden_categories_") || key == "hidden_category_ids" -> {
                        // Accepts a JSON array or a comma list. Example: "a, b,,c" gives {"a",
                        // "b", "c"}.
                        val ids = runCatching {
                            json.decodeFromString<Set<String>>(value)
                        }.getOrElse {
                            value.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
                        }
                        p.putStringSet(key, ids)
                    }
                    key == "active_profile_id" || key == "user_profiles" -> {
                        // Written below from the restored profiles.
                    }
                    else -> p.putString(key, value)
                }
            }
            backup.booleanSettings.forEach { (key, value) -> p.putBoolean(key, value) }
            if (backup.parentalPin.isNotBlank()) {
                p.putString("parental_pin", backup.parentalPin)
            }

            // Restore profiles
            val restoredProfiles = backup.profiles.filterNot(::isResidualDemoProfile)
            // Used only when the backup holds no real profile, to build a single profile for the
            // local playlist.
            val localActivePlaylist = playlistManager?.activePlaylist?.value
                ?: playlistManager?.playlists?.value?.firstOrNull()

            val activeProfiles = if (restoredProfiles.isNotEmpty()) {
                restoredProfiles
            } else if (localActivePlaylist != null) {
                listOf(
                    UserProfile(
                        id = "prof_${localActivePlaylist.id}",
                        name = localActivePlaylist.name.ifBlank { "Mon Profil" },
                        avatarColorHex = "#E50914",
                        assignedPlaylistId = localActivePlaylist.id
                    )
                )
            } else {
                emptyList()
            }

            // A demo active id is ignored in favour of the current active id. If neither matches a
            // restored profile, the first profile is used.
            val restoredActiveId = backup.activeProfileId?.takeIf { it != "p_demo_legal" }
                ?: _activeProfile.value?.id
            val targetProfile = activeProfiles.find { it.id == restoredActiveId }
                ?: activeProfiles.firstOrNull()

            _userProfiles.value = activeProfiles
            _activeProfile.value = targetProfile
            p.putString("user_profiles", json.encodeToString(activeProfiles))
            if (targetProfile != null) {
                p.putString("active_profile_id", targetProfile.id)
            } else {
                p.remove("active_profile_id")
            }
            p.commit()

            // An unknown mode name leaves the current DNS mode in place.
            backup.dnsMode?.let { modeStr ->
                try {
                    val foundMode = AppDnsMode.valueOf(modeStr)
                    AppDnsManager.setDnsMode(foundMode)
                } catch (e: Exception) {
                    // Unknown mode name: keep the current DNS mode.
                }
            }

            // Reloads the restored profile's settings and lists, then activates its playlist,
            // falling back as selectProfile does, and reconnects in the background.
            if (targetProfile != null) {
                loadSettingsForProfile(targetProfile.id)
                loadUserListsForProfile(targetProfile.id)
                applyCategoryFilters()

                val assignedId = targetProfile.assignedPlaylistId
                val targetPlaylist = when {
                    !assignedId.isNullOrBlank() && assignedId != "NONE" && assignedId != "demo_official_legal" ->
                        playlistManager?.playlists?.value?.firstOrNull { it.id == assignedId }
                            ?: playlistManager?.activePlaylist?.value
                    else -> playlistManager?.activePlaylist?.value
                        ?: playlistManager?.playlists?.value?.firstOrNull()
                }
                if (targetPlaylist != null) {
                    playlistManager?.setActivePlaylist(targetPlaylist.id)
                    currentServer = targetPlaylist.serverUrl
                    currentUser = targetPlaylist.username
                    currentPass = targetPlaylist.password
                    repositoryScope.launch {
                        connect(currentServer, currentUser, currentPass)
                    }
                }
            }
            // The file first receives the raw input. exportBackupJson then overwrites it with the
            // state just restored.
            runCatching {
                appContext?.filesDir?.resolve("monkizz_backup.json")?.writeText(raw)
            }
            exportBackupJson()

            true
        }.getOrElse {
            false
        }
    }

    /**
     * Gives 64 lowercase hex characters, two per byte of the digest. If the digest cannot be
     * computed, the decimal hashCode of the input is returned instead.
     */
    internal fun computeSha256(input: String): String {
        return try {
            val bytes = MessageDigest.getInstance("SHA-256").digest(input.toByteArray(Charsets.UTF_8))
            bytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            input.hashCode().toString()
        }
    }

    /**
     * Connecte la source Media Center de la playlist donnée sur le dispatcher IO.
     */
    suspend fun connectMediaCenterSource(
        playlist: PlaylistConfig,
        onStatusUpdate: ((String) -> Unit)? = null
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        // The call below passes the callback first, so it resolves to the other
        // connectMediaCenterSource overload rather than to this method.
        try {
            onStatusUpdate?.invoke("Ouverture TV...")
            playlistManager?.setActivePlaylist(playlist.id)
            // The library itself is loaded by the media-center loader (ConnectMediaCenterSource.kt).
            connectMediaCenterSource(onStatusUpdate, playlist)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    // Déclenche une sauvegarde cloud automatique (premium ou bêta uniquement)
    fun triggerAutoCloudBackup(immediate: Boolean = false) {
        // Needs premium or the beta flavour and an account email or licence key. Each call cancels
        // the pending job, so toggles at 0, 1 and 2 seconds give a single sync at about 5 seconds.
        // The immediate form skips the delay.
        if (appContext == null) return
        if (!LicenseManager.isPremium.value && !LicenseManager.isBetaFlavor) return

        // Une sauvegarde cloud exige un compte identifié (e-mail ou clé de licence)
        if (LicenseManager.accountEmail.value == null && LicenseManager.licenseKey.value == null) return

        backupJob?.cancel()
        backupJob = repositoryScope.launch {
            // Regroupe les modifications rapprochées avant de sauvegarder
            if (!immediate) {
                delay(3000)
            }
            syncWithCloud(force = true)
        }
    }

    /**
     * Forces system DNS, the first profile, the first playlist when more than one exists, and the
     * default theme. The credentials are copied without reconnecting.
     */
    fun enforceFreeTierRestrictions() {
        if (LicenseManager.isPremium.value) return

        try {
            if (AppDnsManager.currentDnsMode.value != AppDnsMode.SYSTEM) {
                AppDnsManager.setDnsMode(AppDnsMode.SYSTEM)
            }
        } catch (e: Exception) {
        }

        val profiles = _userProfiles.value
        if (profiles.isNotEmpty()) {
            val defaultProfile = profiles.first()
            val currentActive = _activeProfile.value

            if (currentActive?.id != defaultProfile.id) {
                _activeProfile.value = defaultProfile
                prefs?.edit()?.putString("active_profile_id", defaultProfile.id)?.commit()

                loadSettingsForProfile(defaultProfile.id)
                loadUserListsForProfile(defaultProfile.id)
            }
        }

        val playlists = playlistManager?.playlists?.value ?: emptyList()
        if (playlists.size > 1) {
            val defaultPlaylist = playlists.first()
            val currentActivePlaylist = playlistManager?.activePlaylist?.value

            if (currentActivePlaylist?.id != defaultPlaylist.id) {
                playlistManager?.setActivePlaylist(defaultPlaylist.id)
                currentServer = defaultPlaylist.serverUrl
                currentUser = defaultPlaylist.username
                currentPass = defaultPlaylist.password
            }
        }

        if (BrandThemeState.currentTheme != OrigamiBrandTheme.AMBER_ORANGE) {
            BrandThemeState.currentTheme = OrigamiBrandTheme.AMBER_ORANGE
        }
    }

    /**
     * Returns true when: there is a real playlist and no local playlist, the active credentials
     * differ, the playlist or profile counts differ, no local backup file exists, or the remote
     * backup is newer. Configurations with only the demo id or the demo user pattern are never
     * applied.
     */
    fun shouldApplyRemoteConfig(remoteConfigJson: String): Boolean {
        val newCloudData = try {
            json.decodeFromString(AppBackupData.serializer(), remoteConfigJson)
        } catch (e: Exception) {
            return false
        }
        // Une configuration ne contenant que des playlists de démonstration n'est jamais appliquée
        val hasRealPlaylist = newCloudData.playlists.any {
            it.id != "demo_official_legal" && !(it.username == "demo" && it.serverUrl.contains("workers.dev"))
        }
        if (!hasRealPlaylist) return false

        val currentLocal = playlistManager?.playlists?.value ?: emptyList()
        if (currentLocal.isEmpty()) return true

        val cloudActive = newCloudData.playlists.find { it.id == newCloudData.activePlaylistId }
            ?: newCloudData.playlists.firstOrNull()
        val localActive = playlistManager?.activePlaylist?.value ?: currentLocal.firstOrNull()

        if (cloudActive != null && localActive != null) {
            if (cloudActive.username != localActive.username ||
                cloudActive.serverUrl != localActive.serverUrl ||
                cloudActive.password != localActive.password) {
                Log.i(
                    "PlaylistRepository",
                    "shouldApplyRemoteConfig: Différence d'identifiants détectée (Local: " +
                        "${localActive.username} vs Cloud: ${cloudActive.username})"
                )
                return true
            }
        }

        // A change in the number of playlists or profiles is enough to apply the remote
        // configuration, whatever the dates.
        if (currentLocal.size != newCloudData.playlists.size) return true
        if (_userProfiles.value.size != newCloudData.profiles.size) return true

        val localContent = runCatching {
            appContext?.filesDir?.resolve("monkizz_backup.json")?.readText()
        }.getOrNull()
        if (localContent.isNullOrBlank()) return true

        val localData = try {
            json.decodeFromString(AppBackupData.serializer(), localContent)
        } catch (e: Exception) { null }

        // An unreadable local backup returns false, even though the remote one decoded fine.
        return localData != null && newCloudData.backupDate > localData.backupDate
    }


    /**
     * Synchronises with the Cloud. Returns true if a remote configuration was applied.
     * @param force If true, bypasses the cooldowns and applies any non-blank remote configuration.
     */
    suspend fun syncWithCloud(force: Boolean = false): Boolean = withContext(Dispatchers.IO) {
        // Non-forced calls within 30 minutes of the last one are skipped. Verification runs when
        // forced, on the first call, or when more than an hour has passed since the last one;
        // otherwise it is skipped. A failed verification or a non-premium account applies the
        // free-tier limits on the main thread.
        try {
            val context = appContext ?: return@withContext false
            val now = System.currentTimeMillis()
            
            // 1. Cooldown check
            if (!force && lastCloudSyncTs > 0 && now - lastCloudSyncTs < SYNC_COOLDOWN_MS) {
                return@withContext false
            }
            lastCloudSyncTs = now
            
            // 2. Server status verify (at most every hour)
            val shouldVerify = !force && lastCloudVerifyTs != 0L && now - lastCloudVerifyTs <= SERVER_VERIFY_COOLDOWN_MS
            if (!shouldVerify) {
                lastCloudVerifyTs = now
                val isValid = LicenseManager.verifyServerStatus(context)
                if (!isValid) {
                    withContext(Dispatchers.Main) { handleServerStatusChange() }
                    return@withContext false
                }
            }
            
            // 3. Resolve email
            val email: String? = LicenseManager.accountEmail.value ?: LicenseManager.licenseKey.value
            // Falls back to the licence key when no email is known, and gives up when both are
            // blank.
            if (email.isNullOrBlank()) return@withContext false
            
            // 4. Fetch cloud configuration
            val result = LicenseManager.restoreConfiguration(email, null, LicenseManager.DEFAULT_SYNC_ENDPOINT, context)
            // Premium status is read after the configuration fetch. A non-premium result stops
            // here, before any configuration is applied.
            val remotePremium = LicenseManager.isPremium.value
            
            if (!remotePremium) {
                withContext(Dispatchers.Main) { handleNonPremiumUser() }
                return@withContext false
            }
            
            if (result is CloudSyncResult.Success) {
                val configJson = result.configJson
                // A forced sync applies any non-blank configuration. Otherwise
                // shouldApplyRemoteConfig decides. The configuration is applied on the main
                // thread.
                if (!configJson.isNullOrBlank() && (force || shouldApplyRemoteConfig(configJson))) {
                    Log.i("PlaylistRepository", "syncWithCloud: Application de la configuration Cloud distante...")
                    withContext(Dispatchers.Main) { applyCloudConfig(result) }
                    return@withContext true
                }
            }
            false
        } catch (e: Exception) {
            Log.w("PlaylistRepository", "syncWithCloud failed: ${e.message}")
            false
        }
    }

    /** The licence server no longer vouches for this install: back to the free tier's limits. */
    private fun handleServerStatusChange() = enforceFreeTierRestrictionsAfterSync()

    /** The account is not premium: the free tier's limits apply. */
    private fun handleNonPremiumUser() = enforceFreeTierRestrictionsAfterSync()

    /** Applies a configuration fetched from the cloud. */
    private fun applyCloudConfig(result: CloudSyncResult.Success) = restoreBackupFromCloud(result)

    /**
     * Periodically checks the Cloud for updates (every 6 hours).
     */
    fun startPeriodicCloudSync() {
        // The first check runs after 1.5 seconds, then every 6 hours, for as long as
        // repositoryScope is active. Each pass is non-forced, so the cooldowns in syncWithCloud
        // apply.
        if (appContext == null) return
        repositoryScope.launch {
            delay(1500)
            while (true) {
                try {
                    syncWithCloud(force = false)
                } catch (e: Exception) {
                    Log.w("PlaylistRepository", "Periodic Cloud sync check deferred: ${e.message}")
                }
                delay(PERIODIC_SYNC_INTERVAL_MS)
            }
        }
    }

    /** Outcome of opening a channel for the active profile. */
    enum class ChannelAccessState { ALLOWED, LOCKED_ACTIVE_PROFILE }

    /** Application context, for screens that show a toast from a repository callback. */
    val context: Context get() = appContext

    // Dernière chaîne non adulte regardée (repli quand une chaîne adulte est quittée)
    private var lastCleanChannelId: String = ""

    /**
     * A kids profile may open only kids channels; a profile that hides adult content may not open
     * an adult channel.
     */
    fun checkChannelAccess(channel: MediaItem): ChannelAccessState {
        // Example: on a kids profile, a channel named "News 24" in a non-kids category is locked.
        // On a profile that hides adult content, only adult names or adult category names lock a
        // channel.
        val adult = isAdultCategory(channel.name) || isAdultCategory(getCategoryNameById(channel.categoryId))
        val locked = (isKidsFilterActive() && (adult || !isKidsChannel(channel))) || (_hideAdultCategories.value && adult)
        return if (locked) ChannelAccessState.LOCKED_ACTIVE_PROFILE else ChannelAccessState.ALLOWED
    }

    fun getActiveProfileName(): String = _activeProfile.value?.name ?: ""

    fun setLastCleanChannelId(id: String) { lastCleanChannelId = id }

    fun getLastCleanChannelId(): String = lastCleanChannelId

    fun setLastFocusedMovieId(id: String) { lastFocusedMovieId.value = id }

    fun setLastFocusedSeriesId(id: String) { lastFocusedSeriesId.value = id }

    fun setLastPlayerExitTimestampMs(ts: Long) { lastPlayerExitTimestampMs = ts }

    /**
     * Called when the activity stops: drops the caches that are rebuilt on demand. With full set,
     * the channel EPG cache goes too.
     */
    fun releaseResources(full: Boolean) {
        // The classification caches go too, so PEGI, keyword and kids results are computed again
        // for the profile active afterwards.
        channelsCache.clear()
        moviesCache.clear()
        seriesCache.clear()
        pegiCache.clear()
        horrorViolentCache.clear()
        kidsKeywordCache.clear()
        kidsCategoryCache.clear()
        if (full) _channelEpgCache.value = emptyMap()
    }

    companion object {
        /**
         * These equal the literal strings used throughout the class for the virtual categories.
         */
        const val CAT_FAVORITES = "__FAVORITES__"
        const val CAT_RECENT_ADDITIONS = "__RECENT_ADDITIONS__"
        const val CAT_WATCHLIST = "__WATCHLIST__"
        /**
         * 30 minutes between non-forced cloud syncs.
         */
        private const val SYNC_COOLDOWN_MS = 30 * 60 * 1000L
        /**
         * One hour between licence-server verifications.
         */
        private const val SERVER_VERIFY_COOLDOWN_MS = 60 * 60 * 1000L
        /**
         * Six hours between periodic sync checks.
         */
        private const val PERIODIC_SYNC_INTERVAL_MS = 6 * 60 * 60 * 1000L
        /**
         * The same 300000 ms threshold appears as a literal in the resume and playback logic.
         */
        const val MIN_RESUME_WATCH_TIME_MS = 5 * 60 * 1000L // 5 minutes en millisecondes

        /**
         * Matched as substrings of lowercased text, so every entry must be lowercase to ever
         * match.
         */
        val violentOrHorrorKeywords = listOf(
            "massacre", "horror", "horreur", "killer", "kill",
            "tueur", "tuerie", "slasher", "gore", "chainsaw", "tron\u00e7onneuse", "zombie", "murder", "meurtre",
            "blood", "sanglant", "demon", "d\u00e9mon", "devil", "diable", "satan", "satanic", "violence",
            "cruelty", "torture", "suicide", "mutilation", "assassin", "psycho", "cannibal", "possessed",
            "possession", "exorcist", "exorcisme", "sinister", "morbid", "cadavre", "death", "mortel", "dead",
            "creepy", "dracula", "vampire", "nightmare", "cauchemar", "hell", "enfer", "paranormal"
        )

        /**
         * Matched the same way by isAdultAnimation, and each match yields PEGI 18 in
         * calculatePegiInternal.
         */
        val adultAnimationKeywords = listOf(
            "big mouth", "south park", "rick and morty",
            "rick & morty", "family guy", "les griffin", "american dad", "the venture brothers", "bojack horseman",
            "archer", "f is for family", "paradise pd", "hazbin hotel", "helluva boss", "sausage party",
            "invincible", "castlevania", "chainsaw man", "cyberpunk: edgerunners", "cyberpunk edgerunners",
            "harley quinn", "drawn together", "mr. pickles", "brickleberry", "robot chicken"
        )

        /**
         * Because calculatePegiInternal returns 18 on any of these words, broad genre words here
         * move whole categories to 18.
         */
        val adultThemesKeywords = listOf(
            "babylon", "babylone", "plomb", "youth", "saturnisme",
            "drame", "drama", "thriller", "policier", "polar", "crime", "guerre", "war", "prostitution", "mafia",
            "gangster", "cartel", "drogue", "overdose", "psychologique", "\u00e9rotique", "erotic", "scandale",
            "meurtre", "assassinat"
        )
    }

}
