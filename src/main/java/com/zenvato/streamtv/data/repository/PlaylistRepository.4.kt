package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.AppBackupData
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.UserProfile
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PlaylistRepository {

    private val appContext: Context?
    private val playlistManager: PlaylistManager?
    private val prefs: SharedPreferences?
    private val json: Json

    private val _vodCategories: MutableStateFlow<List<Category>>
    private val _seriesCategories: MutableStateFlow<List<Category>>
    private val _allVodCategories: MutableStateFlow<List<Category>>
    private val _allSeriesCategories: MutableStateFlow<List<Category>>
    private val _hideAdultCategories: MutableStateFlow<Boolean>
    private val _hiddenCategoryIds: MutableStateFlow<Set<String>>
    private val _livePlayerEngine: MutableStateFlow<VideoPlayerEngine>
    private val _vodPlayerEngine: MutableStateFlow<VideoPlayerEngine>
    private val _playerEngine: MutableStateFlow<VideoPlayerEngine>
    private val _liveStreamExtension: MutableStateFlow<String>

    private val _userProfiles: MutableStateFlow<List<UserProfile>>
    private val _activeProfile: MutableStateFlow<UserProfile?>

    var currentServer: String? = null
    var currentUser: String? = null
    var currentPass: String? = null

    // ==========================================
    // INITIALIZE & LOAD DATA
    // ==========================================

    private fun loadUserListsFromPrefs() {
        // With no preferences store nothing is loaded and the profile-scoped loaders below never
        // run, so every flow keeps its initial value.
        val p = prefs ?: return

        // 1. Player preferences
        try {
            // The older single "player_engine" key is the fallback, so a value saved before live
            // and VOD engines were split still picks the live engine; an unknown name falls back
            // to EXOPLAYER_4K.
            val engineName = p.getString("live_player_engine", p.getString("player_engine", null))
            val savedEngine = VideoPlayerEngine.entries.find { it.name == engineName }
            _livePlayerEngine.value = savedEngine ?: VideoPlayerEngine.EXOPLAYER_4K
            // The legacy _playerEngine flow mirrors the live engine rather than keeping a value of
            // its own.
            _playerEngine.value = _livePlayerEngine.value

            val vodEngineName = p.getString("vod_player_engine", null)
            val savedVodEngine = VideoPlayerEngine.entries.find { it.name == vodEngineName }
            _vodPlayerEngine.value = savedVodEngine ?: VideoPlayerEngine.EXOPLAYER_4K

            val savedExt = p.getString("live_ext", null)
            // Only ".ts" and ".m3u8" are accepted; any other stored extension leaves the current
            // default in place.
            if (savedExt != null && (savedExt == ".ts" || savedExt == ".m3u8")) {
                _liveStreamExtension.value = savedExt
            }
        } catch (_: Throwable) {}

        // 2. Catalog categories
        try {
            _hideAdultCategories.value = p.getBoolean("hide_adult_categories", false)

            val hiddenCats = p.getStringSet("hidden_category_ids", null)
            if (hiddenCats != null) {
                _hiddenCategoryIds.value = hiddenCats.toSet()
            }

            val jsonVodCats = p.getString("cached_vod_categories", null)
            if (jsonVodCats != null) {
                val cached = json.decodeFromString<List<Category>>(jsonVodCats)
                // An empty cached list is ignored so it cannot overwrite categories already held
                // in memory.
                if (cached.isNotEmpty()) {
                    _allVodCategories.value = cached
                    // The full list is kept apart from the filtered view so the filters can be
                    // reapplied later without reloading.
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
            val jsonProfiles = p.getString("user_profiles", null)
            // A corrupt profile list decodes to empty instead of failing, which lets the backup
            // file below take over.
            var parsedProfiles = if (!jsonProfiles.isNullOrEmpty()) {
                try {
                    json.decodeFromString<List<UserProfile>>(jsonProfiles).filterNot { isResidualDemoProfile(it) }
                } catch (_: Throwable) { emptyList() }
            } else emptyList()

            // If no profiles were saved in preferences, check the internal backup file
            if (parsedProfiles.isEmpty()) {
                // The backup file is only consulted when preferences yield no usable profiles; a
                // missing or unreadable file reads as null.
                val backupJsonStr = try {
                    appContext?.filesDir?.resolve("monkizz_backup.json")?.readText()
                } catch (_: Throwable) { null }

                if (!backupJsonStr.isNullOrBlank()) {
                    try {
                        val backup = json.decodeFromString<AppBackupData>(backupJsonStr)
                        // First, check if playlists are empty and restore them
                        val currentPlaylists = playlistManager?.playlists?.value
                        // Backup playlists are restored only into an empty manager, so existing
                        // playlists are never replaced.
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

            // Profile alignment needs a playlist to point at; the active one is preferred, else
            // the first one stored.
            val activePlaylist = playlistManager?.activePlaylist?.value ?: playlistManager?.playlists?.value?.firstOrNull()

            // With no saved profiles but a playlist available, one default profile is created and
            // bound to that playlist.
            val alignedProfiles = if (parsedProfiles.isEmpty() && activePlaylist != null) {
                listOf(
                    UserProfile(
                        id = "prof_${activePlaylist.id}",
                        name = activePlaylist.name.ifBlank { "Mon Profil" },
                        avatarColor = "#E50914",
                        assignedPlaylistId = activePlaylist.id
                    )
                )
            } else if (activePlaylist != null) {
                parsedProfiles.mapIndexed { index, existingProfile ->
                    val isFirstProfileOrSingleton = (index == 0 || parsedProfiles.size == 1)
                    // On the free tier, or with at most one playlist, every unassigned profile
                    // falls back to the active playlist; otherwise only the first or only profile
                    // does.
                    val isFreeTierWithLimit = !LicenseManager.isPremium.value || ((playlistManager?.playlists?.value?.size ?: 0) <= 1)

                    // Skip auto-assignation if profile has a valid assignation
                    if (existingProfile.assignedPlaylistId.isNullOrBlank() ||
                        existingProfile.assignedPlaylistId == "NONE" ||
                        existingProfile.assignedPlaylistId == "demo_official_legal") {

                        // Apply default fallback to active playlist if conditions met
                        if (isFirstProfileOrSingleton || isFreeTierWithLimit) {
                            // Blank, "NONE" and "demo_official_legal" count as unassigned and are
                            // overwritten; any other id is kept.
                            existingProfile.copy(assignedPlaylistId = activePlaylist.id)
                        } else existingProfile
                    } else existingProfile
                }
            } else parsedProfiles

            val activePid = p.getString("active_profile_id", null)
            // A stale or missing active id falls back to the first profile, so some profile stays
            // active whenever the list is non-empty.
            val targetProfile = alignedProfiles.find { it.id == activePid } ?: alignedProfiles.firstOrNull()

            // Force commit saved persisted state back down to physical storage synchronously
            p.edit()
                .putString("user_profiles", json.encodeToString(alignedProfiles))
                .apply {
                    // With no profile left the stored active id is removed, so it cannot point at
                    // a profile that no longer exists.
                    if (targetProfile != null) {
                        putString("active_profile_id", targetProfile.id)
                    } else {
                        remove("active_profile_id")
                    }
                }.commit()

            // Synchronize active cache streams to appropriate profile-bound entities immediately
            _userProfiles.value = alignedProfiles
            _activeProfile.value = targetProfile

            targetProfile?.let { prof ->
                if (playlistManager != null) {
                    val targetPlId = prof.assignedPlaylistId
                    val playlistToLoad = if (!targetPlId.isNullOrBlank() && targetPlId != "NONE" && targetPlId != "demo_official_legal") {
                        // If the assigned playlist cannot be activated, the current active
                        // playlist is used instead.
                        playlistManager?.setActivePlaylist(targetPlId) ?: playlistManager?.activePlaylist?.value
                    } else {
                        playlistManager?.activePlaylist?.value ?: playlistManager?.playlists?.value?.firstOrNull()
                    }

                    playlistToLoad?.let { pl ->
                        currentServer = pl.serverUrl
                        // Credentials come from the chosen playlist only; when none is found the
                        // previous values stay in place.
                        currentUser = pl.username
                        currentPass = pl.password
                    }
                }
            }
        } catch (_: Throwable) {}

        // 4. Sync Active Profile Scoped Trackers
        val pid = _activeProfile.value?.id ?: "p_main"
        // This runs even when the steps above failed, falling back to "p_main" when no profile is
        // active.
        loadSettingsForProfile(pid)
        loadUserListsForProfile(pid)

        if (!LicenseManager.isPremium.value) {
            // Free-tier limits are applied last, after profiles and playlists are settled.
            enforceFreeTierRestrictions()
        }
    }

}
