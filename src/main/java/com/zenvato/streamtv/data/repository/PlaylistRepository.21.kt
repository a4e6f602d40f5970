package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.zenvato.streamtv.data.model.AppBackupData
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.ui.theme.BrandThemeState
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PlaylistRepository(private val appContext: Context?) {
    private val prefs: SharedPreferences? =
        appContext?.getSharedPreferences("monkizz_playlist_prefs", Context.MODE_PRIVATE)
    private val playlistManager: PlaylistManager? = appContext?.let { PlaylistManager(it) }
    private val json: Json = Json

    private val _resumeItems = MutableStateFlow<List<ResumeWatchItem>>(emptyList())
    private val _favoriteChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    private val _favoriteMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _watchlistMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _favoriteSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _watchlistSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _userProfiles = MutableStateFlow<List<UserProfile>>(emptyList())
    private val _activeProfile = MutableStateFlow<UserProfile?>(null)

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
            // The in-memory lists belong to the active profile only; they are written under its id
            // with commit() so the per-profile reads below see them, falling back to "p_main" when
            // no profile is active.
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

            // Only profiles in the in-memory list are exported; keys left on disk for other
            // profile ids are skipped by this loop.
            currProfiles.forEach { profile ->
                val pid = profile.id
                // A value that fails to decode is dropped by runCatching, so that profile has no
                // entry in the map rather than an empty list.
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
                    // Favorite and resume keys are already carried per profile in the maps above,
                    // and the profiles themselves in userProfiles, so they are excluded here to
                    // avoid duplicates. Watchlist keys do not start with "fav_" and so land in
                    // preferences.
                    if (!k.startsWith("fav_") && !k.startsWith("resume_items_") && k != "user_profiles") {
                        allOtherPreferences[k] = v
                    }
                } else if (v is Boolean) {
                    allBooleanFlags[k] = v
                } else if (v is Set<*>) {
                    // String sets are stored as a JSON array string, since the preferences map
                    // only holds strings; non-string members are dropped.
                    allOtherPreferences[k] = json.encodeToString(v.filterIsInstance<String>().toSet())
                }
            }
        }

        // Although named themeStr, this holds the DNS mode name; any exception while reading it
        // leaves dnsMode null instead of failing the export.
        val themeStr = try {
            AppDnsManager.currentDnsMode.value.name
        } catch (_: Exception) {
            null
        }

        // Without a Context, prefs and playlistManager are null, so the backup still builds with
        // empty maps and playlists.
        val backupData = AppBackupData(
            version = 1,
            exportTimestamp = System.currentTimeMillis(),
            userProfiles = currProfiles,
            activeProfileId = _activeProfile.value?.id,
            playlists = playlistManager?.playlists?.value ?: emptyList(),
            activePlaylistId = playlistManager?.activePlaylist?.value?.id,
            parentalPin = getParentalPin(),
            favoriteChannels = allFavChannelsMap,
            favoriteMovies = allFavMoviesMap,
            favoriteSeries = allFavSeriesMap,
            resumeWatchingItems = allResumeWatchingMap,
            dnsMode = themeStr,
            preferences = allOtherPreferences,
            booleanPreferences = allBooleanFlags
        )

        val encodedStr = json.encodeToString(AppBackupData.serializer(), backupData)

        // Also write it to local filesDir
        runCatching {
            appContext?.filesDir?.let {
                File(it, "monkizz_backup.json").writeText(encodedStr)
            }
        }

        return encodedStr
    }

}
