package com.zenvato.streamtv.data.repository

import android.content.SharedPreferences
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

class PlaylistRepository {

    companion object {
        // Keyword lists matched against lower-cased titles, categories and genres
        val violentOrHorrorKeywords: List<String> = emptyList()
        val adultAnimationKeywords: List<String> = emptyList()
        val adultThemesKeywords: List<String> = emptyList()
    }

    private val prefs: SharedPreferences?
    private val json = Json {
        // Unknown keys and lenient parsing let older or extra stored fields decode, and
        // encodeDefaults writes every field so stored lists round-trip fully.
        ignoreUnknownKeys = true
        isLenient = true
        encodeDefaults = true
    }

    // ─── User Lists ────────────────────────────────────────────────────────
    private val _favoriteChannels = MutableStateFlow<List<MediaItem>>(emptyList())

    private val _favoriteMovies = MutableStateFlow<List<VodMovie>>(emptyList())

    private val _watchlistMovies = MutableStateFlow<List<VodMovie>>(emptyList())

    private val _favoriteSeries = MutableStateFlow<List<SeriesItem>>(emptyList())

    private val _watchlistSeries = MutableStateFlow<List<SeriesItem>>(emptyList())

    private val _resumeItems = MutableStateFlow<List<ResumeWatchItem>>(emptyList())

    // ─── Active profile ────────────────────────────────────────────────────
    private val _activeProfile = MutableStateFlow<UserProfile?>(null)

    private val _playbackPositions = MutableStateFlow<Map<String, Pair<Long, Long>>>(emptyMap())

    // ─── Profile-scoped preferences ────────────────────────────────────────
    private fun getProfileKey(prefix: String): String {
        val profileId = _activeProfile.value?.id ?: "p_main"
        return "${prefix}_$profileId"
    }

    fun loadUserListsForProfile(profileId: String) {
        // Without preferences nothing is loaded and the current lists stay as they are.
        val p = prefs ?: return
        // A blank id is mapped to the main profile, the same default getProfileKey uses when no
        // profile is active.
        val safeId = if (profileId.isBlank()) "p_main" else profileId

        fun getJsonString(prefix: String): String? {
            val key = "${prefix}_$safeId"
            val result = p.getString(key, null)
            if (result != null) return result
            // Only the main profile falls back to the old unscoped key. The value is copied to the
            // scoped key so later loads find it directly, and the unscoped key is left in place.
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

        // Each list is decoded in its own runCatching, so one corrupt entry leaves the previous
        // value of that list in place without stopping the others from loading. Stored JSON null
        // also decodes to an empty list.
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

        // Playback positions must be loaded before the resume list, because the filter below reads
        // them.
        ensurePlaybackPositionsLoaded()

        runCatching {
            val loadedItems = getJsonString("resume_items")?.let { 
                json.decodeFromString<List<ResumeWatchItem>?>(it) 
            } ?: emptyList()
            
            // Drop seed, non-VOD, finished or barely started entries using the stored playback positions
            val positions = _playbackPositions.value
            val filteredItems = loadedItems.filter { 
                // Placeholder seed items are never kept
                if (it.id.startsWith("seed-")) return@filter false
                
                // Keep only items that are movies or series episodes (not live channels)
                val isVod = it.movie != null || it.series != null || it.streamUrl.contains("/movie/") || it.streamUrl.contains("/series/")
                if (!isVod) return@filter false
                
                // Positions are keyed by the normalised key derived from the stream URL, not by
                // the item id, so the lookup must use the same key function the positions were
                // saved with.
                val key = playbackKeyFor(it.streamUrl)
                val pos = positions[key]
                if (pos != null) {
                    val posMs = pos.first
                    val durMs = pos.second
                    // Remove item from list automatically if it was definitively consumed or barely played
                    if (posMs < 300_000L) return@filter false
                    // An item counts as finished once its position reaches 95% of its duration;
                    // with a duration of 3,600,000 ms, positions from 3,420,000 ms on are dropped.
                    // A duration of zero or less skips this check.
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

    // ─── PEGI / Violence / Kids Helpers ──────────────────────────────────────

    private val pegiCache = java.util.concurrent.ConcurrentHashMap<String, Int>()
    private val horrorViolentCache = java.util.concurrent.ConcurrentHashMap<String, Boolean>()

    fun isViolentOrHorror(name: String, category: String = "", genre: String? = null): Boolean {
        // The cache key joins the three inputs with '|'; a null genre and an empty genre share the
        // same entry.
        val cacheKey = "$name|$category|${genre ?: ""}"
        return horrorViolentCache.getOrPut(cacheKey) {
            val lowerName = name.lowercase()
            val lowerCategory = category.lowercase()
            val lowerGenre = genre?.lowercase() ?: ""

            // The keywords are matched as substrings of lower-cased text, so they must themselves
            // be lower-case to match.
            violentOrHorrorKeywords.any { keyword ->
                lowerName.contains(keyword) || lowerCategory.contains(keyword) || lowerGenre.contains(keyword)
            }
        }
    }

    fun isAdultAnimation(name: String, category: String = "", genre: String? = null): Boolean {
        val lowerName = name.lowercase()
        val lowerCategory = category.lowercase()
        val lowerGenre = genre?.lowercase() ?: ""
        return adultAnimationKeywords.any { keyword ->
            lowerName.contains(keyword) || lowerCategory.contains(keyword) || lowerGenre.contains(keyword)
        }
    }

    fun isAdultTheme(name: String, category: String = "", genre: String? = null): Boolean {
        val lowerName = name.lowercase()
        val lowerCategory = category.lowercase()
        val lowerGenre = genre?.lowercase() ?: ""
        return adultThemesKeywords.any { keyword ->
            lowerName.contains(keyword) || lowerCategory.contains(keyword) || lowerGenre.contains(keyword)
        }
    }

    fun isKidsFilterActive(): Boolean {
        // The filter is active only when a profile is active and marked as kids; no profile means
        // it is off.
        return _activeProfile.value?.isKids == true
    }

    fun getActiveProfileMaxPegi(): Int {
        // With no active profile, the limit defaults to 10.
        return _activeProfile.value?.maxPegi ?: 10
    }

    fun estimatePegi(name: String, categoryName: String = "", genre: String? = null): Int {
        val cacheKey = "$name|$categoryName|${genre ?: ""}"
        // Estimates are cached per name, category and genre, so repeated lookups skip the
        // calculation; entries are never evicted.
        return pegiCache.getOrPut(cacheKey) {
            calculatePegiInternal(name, categoryName, genre)
        }
    }
}
