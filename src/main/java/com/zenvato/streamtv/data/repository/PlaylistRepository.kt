package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.model.XtreamAuthResponse
import com.zenvato.streamtv.ui.components.AppleTvSection
import java.util.concurrent.ConcurrentHashMap
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.json.Json

/**
 * Holds the catalogue, user lists, profile, player and navigation state as StateFlows, so screens
 * share one source of truth. Each public flow is a read-only view of a private MutableStateFlow,
 * and only this class can write to it.
 */
class PlaylistRepository(context: Context) {

    /**
     * Keeps the application context rather than the caller's, so this long-lived object does not
     * hold a shorter-lived context.
     */
    private val appContext: Context = context.applicationContext
    private val prefs: SharedPreferences = context.getSharedPreferences("trinity_prefs", Context.MODE_PRIVATE)
    private val playlistManager = PlaylistManager(appContext)
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others or the scope. Work
     * started here runs on the IO dispatcher, off the main thread.
     */
    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val _categories = MutableStateFlow<List<Category>>(emptyList())
    val categories: StateFlow<List<Category>> = _categories.asStateFlow()

    private val _channels = MutableStateFlow<List<MediaItem>>(emptyList())
    val channels: StateFlow<List<MediaItem>> = _channels.asStateFlow()

    // Chaînes disponibles en replay (archive).
    private val _replayChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    /**
     * Public view of replay channels. The full archive list is kept in masterArchiveChannels,
     * apart from this flow.
     */
    val replayChannels: StateFlow<List<MediaItem>> = _replayChannels.asStateFlow()

    // Liste maîtresse des chaînes à archive.
    private var masterArchiveChannels: List<MediaItem> = emptyList()

    private val _vodCategories = MutableStateFlow<List<Category>>(emptyList())
    val vodCategories: StateFlow<List<Category>> = _vodCategories.asStateFlow()

    private val _movies = MutableStateFlow<List<VodMovie>>(emptyList())
    val movies: StateFlow<List<VodMovie>> = _movies.asStateFlow()

    private val _seriesCategories = MutableStateFlow<List<Category>>(emptyList())
    val seriesCategories: StateFlow<List<Category>> = _seriesCategories.asStateFlow()
    /**
     * The "all" category flows sit alongside the main category flows, so each section has two
     * category lists.
     */
    private val _allLiveCategories = MutableStateFlow<List<Category>>(emptyList())
    val allLiveCategories: StateFlow<List<Category>> = _allLiveCategories.asStateFlow()

    private val _allVodCategories = MutableStateFlow<List<Category>>(emptyList())
    val allVodCategories: StateFlow<List<Category>> = _allVodCategories.asStateFlow()

    private val _allSeriesCategories = MutableStateFlow<List<Category>>(emptyList())
    val allSeriesCategories: StateFlow<List<Category>> = _allSeriesCategories.asStateFlow()

    // ── Filtre contenu adulte ────────────────────────────────────────────────
    private val _hideAdultCategories = MutableStateFlow(false)
    val hideAdultCategories: StateFlow<Boolean> = _hideAdultCategories.asStateFlow()

    // Catégories masquées individuellement par l'utilisateur
    private val _hiddenCategoryIds = MutableStateFlow<Set<String>>(emptySet())
    val hiddenCategoryIds: StateFlow<Set<String>> = _hiddenCategoryIds.asStateFlow()

    private val _seriesList = MutableStateFlow<List<SeriesItem>>(emptyList())
    val seriesList: StateFlow<List<SeriesItem>> = _seriesList.asStateFlow()

    /**
     * The catalogue-wide flows for channels, movies and series are separate from the main lists
     * above.
     */
    private val _allCatalogChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    val allCatalogChannels: StateFlow<List<MediaItem>> = _allCatalogChannels.asStateFlow()

    private val _allCatalogMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    val allCatalogMovies: StateFlow<List<VodMovie>> = _allCatalogMovies.asStateFlow()

    private val _allCatalogSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    /**
     * Private like its backing flow, so it is not visible outside this class.
     */
    private val allCatalogSeries: StateFlow<List<SeriesItem>> = _allCatalogSeries.asStateFlow()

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
    val recentMoviesHome: StateFlow<List<VodMovie>> = _recentMoviesHome.asStateFlow()
    private val _recentSeriesHome = MutableStateFlow<List<SeriesItem>>(emptyList())
    val recentSeriesHome: StateFlow<List<SeriesItem>> = _recentSeriesHome.asStateFlow()

    // ── Maps catégories (pour badges) ────────────────────────────────────────
    private val categoryNameMap = java.util.concurrent.ConcurrentHashMap<String, String>()
    private val categoryObjectMap = java.util.concurrent.ConcurrentHashMap<String, Category>()

    private val _accountInfo = MutableStateFlow<XtreamAuthResponse?>(null)
    val accountInfo: StateFlow<XtreamAuthResponse?> = _accountInfo.asStateFlow()

    // ── EPG local par chaîne (cartes expandées) ──────────────────────────────
    private val _channelEpgCache = MutableStateFlow<Map<String, List<ChannelEpgProgram>>>(emptyMap())
    val channelEpgCache: StateFlow<Map<String, List<ChannelEpgProgram>>> = _channelEpgCache.asStateFlow()

    // ═══════════════════════════════════════════════════════════
    // ÉTAT DE NAVIGATION — géré par la couche Data
    // ═══════════════════════════════════════════════════════════
    val activeSection = MutableStateFlow(AppleTvSection.HOME)

    /**
     * Null means no category is selected for that section.
     */
    val selectedLiveCategoryId = MutableStateFlow<String?>(null)

    val selectedVodCategoryId = MutableStateFlow<String?>(null)

    val selectedSeriesCategoryId = MutableStateFlow<String?>(null)

    val activeMovieDetail = MutableStateFlow<VodMovie?>(null)

    val activeSeriesDetail = MutableStateFlow<SeriesItem?>(null)

    val lastFocusedMovieId = MutableStateFlow<String?>(null)

    val lastFocusedSeriesId = MutableStateFlow<String?>(null)

    val lastFocusedHomeItemId = MutableStateFlow<String?>(null)

    val lastFocusedChannelId = MutableStateFlow<String?>(null)

    /**
     * A StateFlow drops a value equal to the current one. Writing a new Long, such as an
     * incremented counter, is what makes collectors fire again.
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
    private val _livePlayerEngine = MutableStateFlow(VideoPlayerEngine.MEDIA3)
    val livePlayerEngine: StateFlow<VideoPlayerEngine> = _livePlayerEngine.asStateFlow()

    // Engine dédié au VOD / Séries
    private val _vodPlayerEngine = MutableStateFlow(VideoPlayerEngine.MEDIA3)
    val vodPlayerEngine: StateFlow<VideoPlayerEngine> = _vodPlayerEngine.asStateFlow()

    // Engine de lecture actif
    private val _playerEngine = MutableStateFlow(VideoPlayerEngine.MEDIA3)
    /**
     * All three engine flows start at MEDIA3. This flow holds the engine in use, separate from the
     * per-content Live and VOD choices above.
     */
    val playerEngine: StateFlow<VideoPlayerEngine> = _playerEngine.asStateFlow()

    // Format de flux Live TV (ts par défaut, m3u8 pour le code HLS)
    private val _liveStreamExtension = MutableStateFlow("ts")
    val liveStreamExtension: StateFlow<String> = _liveStreamExtension.asStateFlow()

    // Horodatage de la dernière sortie du lecteur (ms)
    @Volatile
    private var lastPlayerExitTimestampMs: Long = 0

    // -- Persistance côté Data --
    private val json = Json { ignoreUnknownKeys = true; coerceInputValues = true }
    private val _resumeItems    = MutableStateFlow<List<com.zenvato.streamtv.data.model.ResumeWatchItem>>(emptyList())
    val resumeItems: StateFlow<List<com.zenvato.streamtv.data.model.ResumeWatchItem>> = _resumeItems.asStateFlow()
    /**
     * Holds at most one candidate. A new candidate replaces the previous one.
     */
    private var pendingResumeCandidate: ResumeWatchItem? = null
    private val _favoriteChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    val favoriteChannels: StateFlow<List<MediaItem>> = _favoriteChannels.asStateFlow()
    private val _favoriteMovies   = MutableStateFlow<List<VodMovie>>(emptyList())
    val favoriteMovies: StateFlow<List<VodMovie>> = _favoriteMovies.asStateFlow()
    private val _watchlistMovies  = MutableStateFlow<List<VodMovie>>(emptyList())
    val watchlistMovies: StateFlow<List<VodMovie>> = _watchlistMovies.asStateFlow()
    private val _favoriteSeries   = MutableStateFlow<List<com.zenvato.streamtv.data.model.SeriesItem>>(emptyList())
    val favoriteSeries: StateFlow<List<com.zenvato.streamtv.data.model.SeriesItem>> = _favoriteSeries.asStateFlow()
    private val _watchlistSeries  = MutableStateFlow<List<com.zenvato.streamtv.data.model.SeriesItem>>(emptyList())
    val watchlistSeries: StateFlow<List<com.zenvato.streamtv.data.model.SeriesItem>> = _watchlistSeries.asStateFlow()
    private val _liveCategoryCounts  = MutableStateFlow<Map<String, Int>>(emptyMap())
    val liveCategoryCounts:  StateFlow<Map<String, Int>> = _liveCategoryCounts.asStateFlow()
    private val _vodCategoryCounts   = MutableStateFlow<Map<String, Int>>(emptyMap())
    val vodCategoryCounts:   StateFlow<Map<String, Int>> = _vodCategoryCounts.asStateFlow()
    private val _seriesCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val seriesCategoryCounts: StateFlow<Map<String, Int>> = _seriesCategoryCounts.asStateFlow()

    // ── Profils ──────────────────────────────────────────────────────────────
    private val _userProfiles = MutableStateFlow<List<UserProfile>>(emptyList())
    val userProfiles: StateFlow<List<UserProfile>> = _userProfiles.asStateFlow()
    private val _activeProfile = MutableStateFlow<UserProfile?>(null)
    val activeProfile: StateFlow<UserProfile?> = _activeProfile.asStateFlow()

    // ── Épisodes de la série courante ────────────────────────────────────────
    private val _currentSeriesEpisodes = MutableStateFlow<List<SeriesEpisode>>(emptyList())
    val currentSeriesEpisodes: StateFlow<List<SeriesEpisode>> = _currentSeriesEpisodes.asStateFlow()
    /**
     * Null when no next episode is known. Otherwise holds a pair of strings.
     */
    private val _nextPlayableEpisode = MutableStateFlow<Pair<String, String>?>(null)
    val nextPlayableEpisode: StateFlow<Pair<String, String>?> = _nextPlayableEpisode.asStateFlow()

    // ── Synchronisation de la playlist ───────────────────────────────────────
    private val _syncFrequency = MutableStateFlow(PlaylistSyncFrequency.DAILY)
    val syncFrequency: StateFlow<PlaylistSyncFrequency> = _syncFrequency.asStateFlow()
    /**
     * 0 until a sync time has been recorded.
     */
    private val _lastSyncTimestamp = MutableStateFlow(0L)
    val lastSyncTimestamp: StateFlow<Long> = _lastSyncTimestamp.asStateFlow()
    /**
     * Starts as Idle before any sync runs.
     */
    private val _syncStatus = MutableStateFlow<SyncEvent>(SyncEvent.Idle)
    val syncStatus: StateFlow<SyncEvent> = _syncStatus.asStateFlow()

    private val apiClient = XtreamApiClient()

    /**
     * Credentials in use now. The lastConnected values below are tracked separately, so the two
     * sets can differ.
     */
    private var currentServer: String? = null
    private var currentUser: String? = null
    private var currentPass: String? = null

    private var lastConnectedServer: String? = null
    private var lastConnectedUser: String? = null
    private var lastConnectedPass: String? = null

    // Horodatage de la dernière erreur cloud (ms)
    private var lastCloudErrorTs: Long = 0
    /**
     * Starts at 0, so any elapsed-time check against it passes on first use.
     */
    private var lastCloudSyncTs: Long = 0
    private var lastCloudVerifyTs: Long = 0

    // ── Per-category cache ───────────────────────────────────────────────────
    private val channelsCache = java.util.concurrent.ConcurrentHashMap<String, List<MediaItem>>()
    private val moviesCache   = java.util.concurrent.ConcurrentHashMap<String, List<VodMovie>>()
    private val seriesCache   = java.util.concurrent.ConcurrentHashMap<String, List<SeriesItem>>()

    // ── Backups ──────────────────────────────────────────────────────────────
    private var backupJob: Job? = null

    // Profil auquel appartiennent les positions de lecture chargées
    private var playbackPositionsProfile: String? = null

    /**
     * Keyed by string, each entry holding two Long values. These positions belong to the profile
     * recorded in playbackPositionsProfile.
     */
    private val _playbackPositions = MutableStateFlow<Map<String, Pair<Long, Long>>>(emptyMap())

    val playbackPositions: StateFlow<Map<String, Pair<Long, Long>>> = _playbackPositions.asStateFlow()
    companion object {
        // These reserved ids stand in for pseudo-categories in the same string id space as real
        // categories. The leading and trailing double underscores set them apart from ordinary
        // ids.
        const val CAT_FAVORITES = "__FAVORITES__"
        const val CAT_RECENT_ADDITIONS = "__RECENT_ADDITIONS__"
        const val CAT_WATCHLIST = "__WATCHLIST__"
        // 5 * 60 * 1000 = 300000 ms. This is the minimum watch time, from its name, before an item
        // qualifies for resume.
        const val MIN_RESUME_WATCH_TIME_MS = 5 * 60 * 1000L // 5 minutes en millisecondes

        val violentOrHorrorKeywords = listOf(
            "massacre", "horror", "horreur", "killer", "kill",
            "tueur", "tuerie", "slasher", "gore", "chainsaw", "tron\u00e7onneuse", "zombie", "murder", "meurtre",
            "blood", "sanglant", "demon", "d\u00e9mon", "devil", "diable", "satan", "satanic", "violence",
            "cruelty", "torture", "suicide", "mutilation", "assassin", "psycho", "cannibal", "possessed",
            "possession", "exorcist", "exorcisme", "sinister", "morbid", "cadavre", "death", "mortel", "dead",
            "creepy", "dracula", "vampire", "nightmare", "cauchemar", "hell", "enfer", "paranormal"
        )

        // Includes both "rick and morty" and "rick & morty", and both cyberpunk spellings, so each
        // written variant has its own entry.
        val adultAnimationKeywords = listOf(
            "big mouth", "south park", "rick and morty",
            "rick & morty", "family guy", "les griffin", "american dad", "the venture brothers", "bojack horseman",
            "archer", "f is for family", "paradise pd", "hazbin hotel", "helluva boss", "sausage party",
            "invincible", "castlevania", "chainsaw man", "cyberpunk: edgerunners", "cyberpunk edgerunners",
            "harley quinn", "drawn together", "mr. pickles", "brickleberry", "robot chicken"
        )

        // "meurtre" also appears in violentOrHorrorKeywords, so a title containing it can match
        // both lists.
        val adultThemesKeywords = listOf(
            "babylon", "babylone", "plomb", "youth", "saturnisme",
            "drame", "drama", "thriller", "policier", "polar", "crime", "guerre", "war", "prostitution", "mafia",
            "gangster", "cartel", "drogue", "overdose", "psychologique", "\u00e9rotique", "erotic", "scandale",
            "meurtre", "assassinat"
        )
    }

}
