package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// This file is an excerpt of PlaylistRepository. It covers the profile-selection flow: it switches the
// active profile, reapplies its playlist, filters and categories, and starts the follow-up loads.
// Members used here that are declared in other parts:
//   fun getCurrentServer(): String
//   fun getCurrentUser(): String
//   fun getCurrentPass(): String
//   fun isKidsFilterActive(): Boolean
//   fun isKidsChannel(channel: MediaItem): Boolean
//   fun isAdultCategory(name: String): Boolean
//   fun applyCategoryFilters()
//   suspend fun connect(server, user, pass, ...)
//   suspend fun loadChannels(categoryId: String)
//   suspend fun loadSeriesCategories()
//   fun fetchCategoryCountsInBackground()
//   by name only: loadMovies, loadSeries, loadSettingsForProfile, loadUserListsForProfile,
//   loadVodCategories, refreshAll, updateProfile, updateRecentAdditionsHome
class PlaylistRepository(private val context: Context) {

    // ── Multi-playlist manager ─────────────────────────────────────────────
    private val playlistManager: PlaylistManager? = PlaylistManager(context)

    private val prefs: SharedPreferences? = context.getSharedPreferences("playlist_prefs", Context.MODE_PRIVATE)

    private val repositoryScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Unfiltered archive of replay channels; filtered per profile into _replayChannels
    private var masterArchiveChannels: List<MediaItem>? = null

    // ── State flows ────────────────────────────────────────────────────────
    private val _categories = MutableStateFlow<List<Category>>(emptyList())
    private val _replayChannels = MutableStateFlow<List<MediaItem>>(emptyList())

    // Per-catalog categories (each section uses its own)
    private val _vodCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _seriesCategories = MutableStateFlow<List<Category>>(emptyList())

    // ALL categories (unfiltered); the filtered versions are
    // _categories / _vodCategories / _seriesCategories.
    private val _allLiveCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _allVodCategories = MutableStateFlow<List<Category>>(emptyList())
    private val _allSeriesCategories = MutableStateFlow<List<Category>>(emptyList())

    // Global flag: hide adult categories
    private val _hideAdultCategories = MutableStateFlow(false)

    // Global playlist-wide catalogs for search and recent additions
    private val _allCatalogMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _allCatalogSeries = MutableStateFlow<List<SeriesItem>>(emptyList())


    // Target of an in-progress profile switch. Cleared after data settles.
    val switchingProfileTarget = MutableStateFlow<UserProfile?>(null)

    // ── Profiles state ─────────────────────────────────────────────────────
    val selectedLiveCategoryId = MutableStateFlow("")
    val selectedVodCategoryId = MutableStateFlow("")
    val selectedSeriesCategoryId = MutableStateFlow("")

    private val _userProfiles = MutableStateFlow<List<UserProfile>>(emptyList())
    private val _activeProfile = MutableStateFlow<UserProfile?>(null)

    // ── Current connection params ──────────────────────────────────────────
    private var currentServer = ""
    private var currentUser = ""
    private var currentPass = ""

    // Track the last credentials we ran a full connect() for, so `selectProfile`
    // can detect a real playlist switch (server/user/pass changed) vs. a mere
    // profile swap on the same playlist.
    private var lastConnectedServer: String? = null
    private var lastConnectedUser: String? = null
    private var lastConnectedPass: String? = null

    fun selectProfile(profile: UserProfile, onComplete: () -> Unit) {
        // 1. IMMEDIATE UI UPDATE (Primary Reactivity)
        // Set local StateFlows first for the smoothest possible UX transition
        switchingProfileTarget.value = profile
        // Both flows are set before any I/O, so observers react to the new profile at once.
        // switchingProfileTarget stays non-null until one of the delayed branches below clears it.
        _activeProfile.value = profile
        
        // 2. PERSIST ACTIVE PROFILE
        // commit() writes synchronously, so anything started after this call
        // sees the new profile id.
        prefs?.edit()
            ?.putString("active_profile_id", profile.id)
            ?.commit()

        loadSettingsForProfile(profile.id)
        loadUserListsForProfile(profile.id)

        val currentProfiles = _userProfiles.value
        // True when the chosen profile is first in the list or there is at most one profile. It
        // holds on an empty list as well.
        val isSingleProfile = currentProfiles.firstOrNull()?.id == profile.id || currentProfiles.size <= 1

        // 3. CONFIGURATION FOR DATA LOADING
        val lastActive = playlistManager?.activePlaylist?.value
            ?: playlistManager?.playlists?.value?.firstOrNull()
        // Falls back in order: the profile's own assigned id unless blank or "NONE", then the
        // manager's active playlist, then its first playlist, then the raw assigned value, which
        // can still be null, blank or "NONE".
        val targetPlaylistId = profile.assignedPlaylistId
            ?.takeIf { it.isNotBlank() && it != "NONE" }
            ?: lastActive?.id
            ?: profile.assignedPlaylistId

        // Store the fallback playlist on profiles without an assigned one
        if (profile.assignedPlaylistId.isNullOrBlank() || profile.assignedPlaylistId == "NONE") {
            // The fallback is persisted only when it differs from the stored value, so repeated
            // selections don't trigger redundant updates.
            if (lastActive != null && profile.assignedPlaylistId != lastActive.id) {
                updateProfile(profile.copy(assignedPlaylistId = lastActive.id))
            }
        }

        // Apply the data playlist immediately (synchronous memory/disk state)
        playlistManager?.let { manager ->
            val switchedTo = targetPlaylistId
                ?.takeIf { it != "NONE" }
                ?.let { manager.setActivePlaylist(it) }
                
            // If setActivePlaylist returns null for the chosen id, or there is no usable id at
            // all, the playlist flagged isActive is used instead, and failing that the first
            // playlist.
            if (switchedTo == null) {
                val first = manager.playlists.value.firstOrNull { it.isActive }
                    ?: manager.playlists.value.firstOrNull()
                first?.let { manager.setActivePlaylist(it.id) }
            }
            
            // Credentials are copied from whatever the manager reports as active after the switch.
            // With no active playlist, the previous server, user and password stay in place, and
            // the comparison below then sees no change.
            manager.activePlaylist.value?.let { ap ->
                currentServer = ap.serverUrl
                currentUser = ap.username
                currentPass = ap.password
            }
        }

        // Immediate UI: Update _replayChannels (Live TV) instantly with filtered master archive
        masterArchiveChannels?.let { archive ->
            if (archive.isNotEmpty()) {
                // The kids filter takes precedence. When it is active, the adult filter isn't
                // applied on top, so only isKidsChannel decides.
                val filteredItems = when {
                    isKidsFilterActive() -> archive.filter { isKidsChannel(it) }
                    _hideAdultCategories.value -> archive.filter { !isAdultCategory(it.name) }
                    else -> archive
                }
                // An empty archive leaves _replayChannels untouched, so the previous profile's
                // list stays until a later load replaces it.
                _replayChannels.value = filteredItems
            }
        }

        // A full reconnect is needed when the credentials differ from the last connect()
        val playlistChanged = !(currentServer == lastConnectedServer &&
            currentUser == lastConnectedUser &&
            currentPass == lastConnectedPass)

        // Fire off the data updates in the background. Sections without data will naturally show their loading spinners.
        val hasBaseData = _allLiveCategories.value.isNotEmpty()

        // A blank server skips every load and only clears the switching target after the delay.
        if (currentServer.isNotBlank()) {
            // On the first call the lastConnected* fields are null, so playlistChanged is true and
            // Case B runs, unless all three current values are null-equal, which a String field
            // can't be.
            if (!playlistChanged && hasBaseData) {
                // Case A: same credentials and base data already in memory
                // -> restore the menu from cached content.
                // Reapply the profile's category filters to _categories
                applyCategoryFilters()

                // -> Select and load the first category of each section.
                val firstLive = _categories.value.firstOrNull()?.id.orEmpty()
                // The section is left unselected when the filtered list is empty. No category
                // fallback is attempted for live channels.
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
                    // Recent additions are derived from the global catalogs when either one has
                    // content. Otherwise the counts are fetched, which may fill them in later.
                    updateRecentAdditionsHome()
                } else {
                    fetchCategoryCountsInBackground()
                }

                // Clear the switching target after a short delay and report completion
                repositoryScope.launch {
                    // The loads above are launched without being awaited, so this fixed one-second
                    // pause is the only gap before completion. onComplete can run before those
                    // loads finish.
                    delay(1000)
                    switchingProfileTarget.value = null
                    // onComplete is always invoked on the main thread, whichever branch ran.
                    withContext(Dispatchers.Main) {
                        onComplete()
                    }
                }
            } else {
                // Case B: credentials changed or no base data in memory yet
                // -> Must reconnect, reload categories and wait with the loading screen active.
                repositoryScope.launch {
                    // Reads through the getters rather than the fields, so it uses the credentials
                    // set just above from the active playlist.
                    connect(getCurrentServer(), getCurrentUser(), getCurrentPass())
                    
                    // Runs only after connect() returns, because it is sequential in the same
                    // coroutine. If connect throws, refreshAll, the reset and onComplete are
                    // skipped, and the SupervisorJob keeps the scope alive.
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
                // A shorter pause than the data paths, since nothing is loaded here.
                delay(600)
                switchingProfileTarget.value = null
                withContext(Dispatchers.Main) {
                    onComplete()
                }
            }
        }
    }
}
