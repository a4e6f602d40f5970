package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/*
 * Manages user profiles, player engine choices, stream extensions and favourite lists,
 * and saves them to preferences and the cloud backup.
 */
class PlaylistRepository(
    private val playlistManager: PlaylistManager? = null,
    private val context: Context? = null
) {
    internal val prefs: SharedPreferences? = context?.getSharedPreferences("stream_mobile_prefs", Context.MODE_PRIVATE)
    private val json = Json { ignoreUnknownKeys = true }

    internal val _channels = MutableStateFlow<List<MediaItem>>(emptyList())

    internal val _movies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val selectedLiveCategoryId = MutableStateFlow("ALL")
    private val selectedVodCategoryId = MutableStateFlow("ALL")

    // Player Engine
    private val _livePlayerEngine = MutableStateFlow(VideoPlayerEngine.EXOPLAYER_4K)
    private val _vodPlayerEngine = MutableStateFlow(VideoPlayerEngine.EXOPLAYER_4K)
    private val _playerEngine = MutableStateFlow(_livePlayerEngine.value)

    // Live Stream Extension
    private val _liveStreamExtension = MutableStateFlow(".m3u8")

    // Favorites State
    private val _favoriteChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    private val _favoriteMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _watchlistMovies = MutableStateFlow<List<VodMovie>>(emptyList())

    // User Profiles & Parental Controls
    private val _userProfiles = MutableStateFlow<List<UserProfile>>(emptyList())
    private val _activeProfile = MutableStateFlow<UserProfile?>(null)

    private var currentUser: String = ""
    private var currentPass: String = ""


    /**
     * Erreprodukzio-zerrendari esleitutako profila aurkitu, eguneratu edo sortzen du,
     * eta profil aktibo gisa gordetzen du.
     */
    fun ensureProfileForPlaylist(playlist: PlaylistConfig, customProfileName: String? = null, isKids: Boolean = false): UserProfile {
        // Residual demo profiles are dropped before counting, so they never take a colour slot or
        // a default number. The saved list also leaves them out.
        val profiles = _userProfiles.value.filter { !isResidualDemoProfile(it) }
        val colors = listOf("#E50914", "#1D70B8", "#10B981", "#F59E0B", "#8B5CF6", "#EC4899")
        // Name priority is the trimmed custom name, then the playlist name, then "Profil N". N is
        // one more than the count of non-demo profiles.
        val rawName = customProfileName?.trim()?.takeIf { it.isNotEmpty() } ?: playlist.name.takeIf { it.isNotBlank() } ?: "Profil ${profiles.size + 1}"
        
        val existing = profiles.find { it.assignedPlaylistId == playlist.id }
        val (targetProfile, updatedList) = if (existing != null) {
            // An existing profile is renamed and its kids flag changed only when a custom name is
            // given. Otherwise it is reused as is.
            val updated = if (!customProfileName.isNullOrBlank()) existing.copy(name = rawName, isKids = isKids) else existing
            updated to profiles.map { if (it.id == updated.id) updated else it }
        } else {
            val firstReal = profiles.singleOrNull()
            val firstRealPlaylistId = firstReal?.assignedPlaylistId
            // A lone profile whose playlist is blank, "NONE" or "demo_official_legal" is reused
            // for this playlist instead of adding a second profile.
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
                        colorHex = colors[0],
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
                        colorHex = colors[profiles.size % colors.size],
                        assignedPlaylistId = playlist.id,
                        isKids = isKids
                    )
                    newProf to profiles + newProf
                }
            }
        }
        
        _userProfiles.value = updatedList
        _activeProfile.value = targetProfile
        
        prefs?.edit()?.apply {
            putString("user_profiles", json.encodeToString(updatedList))
            putString("active_profile_id", targetProfile.id)
            // commit writes synchronously, so the backup export below reads the stored profiles.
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
        val current = _userProfiles.value.filter { !isResidualDemoProfile(it) }
        // With no explicit playlist, the profile takes the active playlist id. That id may be null
        // when there is no manager or no active playlist.
        val targetPlaylistId = assignedPlaylistId ?: playlistManager?.activePlaylist?.value?.id
        val newProf = UserProfile(
            id = "prof_${System.currentTimeMillis()}",
            name = name,
            colorHex = colorHex,
            assignedPlaylistId = targetPlaylistId,
            isKids = isKids,
            maxPegiAllowed = maxPegi
        )
        
        val updated = current + newProf
        _userProfiles.value = updated
        
        // The first profile added becomes active. Later ones leave the current selection alone.
        if (_activeProfile.value == null) {
            _activeProfile.value = newProf
        }
        
        prefs?.edit()?.apply {
            putString("user_profiles", json.encodeToString(updated))
            putString("active_profile_id", _activeProfile.value?.id ?: newProf.id)
            commit()
        }
        exportBackupJson()
        triggerAutoCloudBackup(immediate = true)
        return newProf
    }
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

    fun deleteProfile(id: String) {
        val current = _userProfiles.value
        val filtered = current.filter { it.id != id }
        _userProfiles.value = filtered
        
        // The list is saved before the active profile changes, so the backup never holds the
        // deleted profile.
        prefs?.edit()?.putString("user_profiles", json.encodeToString(filtered))?.commit()
        exportBackupJson()
    triggerAutoCloudBackup(immediate = true)
        
        // Deleting the active profile selects the first remaining one. When none remain, the
        // active id is cleared.
        if (_activeProfile.value?.id == id && filtered.isNotEmpty()) {
            selectProfile(filtered.first())
        } else if (filtered.isEmpty()) {
            _activeProfile.value = null
            prefs?.edit()?.remove("active_profile_id")?.commit()
        }
    }

    // Player Engine Controls
    fun setLivePlayerEngine(engine: VideoPlayerEngine) {
        _livePlayerEngine.value = engine
        // A live engine change also sets the shared engine, while a VOD change leaves it
        // unchanged.
        _playerEngine.value = engine
        val profId = getActiveProfileId()
        // Engine and extension settings are stored per profile under a key suffixed with the
        // active profile id.
        prefs?.edit()?.putString("live_player_engine_$profId", engine.name)?.apply()
    }

    fun setVodPlayerEngine(engine: VideoPlayerEngine) {
        _vodPlayerEngine.value = engine
        val profId = getActiveProfileId()
        prefs?.edit()?.putString("vod_player_engine_$profId", engine.name)?.apply()
    }

    fun togglePlayerEngine(): VideoPlayerEngine {
        // The toggle switches only between EXOPLAYER_4K and KS_VLC_4K. Any other engine switches
        // to EXOPLAYER_4K.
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
        // Any value other than ".ts" toggles to ".ts", so the result is always one of the two.
        val newExt = if (_liveStreamExtension.value == ".ts") ".m3u8" else ".ts"
        _liveStreamExtension.value = newExt
        val profId = getActiveProfileId()
        prefs?.edit()?.putString("live_ext_$profId", newExt)?.apply()
        return newExt
    }

    fun adaptStreamUrlForExtension(url: String): String {
        val ext = _liveStreamExtension.value
        var adaptedUrl = url

        if (url.contains("/live/") && (url.endsWith(".ts") || url.endsWith(".m3u8"))) {
            // Only a trailing ".ts" or ".m3u8" is replaced. For example, "/live/a/b/7.ts" with
            // ".m3u8" selected becomes "/live/a/b/7.m3u8".
            adaptedUrl = url.replace(Regex("\\.(ts|m3u8)$"), ext)
        }

        if (currentUser.isNotBlank() && currentPass.isNotBlank()) {
            // The rewrite only runs on URLs holding "placeholder", and only when both user and
            // pass are set. Other URLs pass through with just the extension change.
            if (adaptedUrl.contains("placeholder")) {
            val safeUser = java.util.regex.Matcher.quoteReplacement(currentUser)
            val safePass = java.util.regex.Matcher.quoteReplacement(currentPass)
            // Each profile-style URL segment pair after live, movie or series is swapped for the
            // current credentials. quoteReplacement keeps a "$" or "\" in them literal, so they
            // are never read as group references.
            adaptedUrl = adaptedUrl.replace(Regex("/(live|movie|series)/[^/]+/[^/]+/"), "/\$1/$safeUser/$safePass/")
            }
        }

        return adaptedUrl
    }

    // Favorite Channels Controls
    fun toggleFavoriteChannel(channel: MediaItem) {
        val current = _favoriteChannels.value
        val isFav = current.any { it.id == channel.id }
        val updated = if (isFav) {
            current.filter { it.id != channel.id }
        } else {
            // A newly added favourite goes to the front and is marked isFavorite. Removal matches
            // by id, not by equality.
            listOf(channel.copy(isFavorite = true)) + current
        }
        _favoriteChannels.value = updated
        
        prefs?.edit()?.apply {
            putString(getProfileKey("fav_channels"), json.encodeToString(updated))
            apply()
        }
        
        // Gogokoen iragazkia ("__FAVORITES__") aktibo badago, kanal-zerrenda berehala eguneratzen da.
        if (selectedLiveCategoryId.value == "__FAVORITES__") {
            // While the favourites filter is shown, the visible channel list mirrors the
            // favourites directly.
            _channels.value = updated
        }
        triggerAutoCloudBackup()
    }

    // Favorite Movies Controls
    fun toggleFavoriteMovie(movie: VodMovie) {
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
            val favos = _favoriteMovies.value
            val watchlist = _watchlistMovies.value
            // Favourites and watchlist are merged with duplicates removed by id, keeping
            // favourites first. Both filters show the same merged list.
            _movies.value = (favos + watchlist).distinctBy { it.id }
        }
        triggerAutoCloudBackup()
    }

}
