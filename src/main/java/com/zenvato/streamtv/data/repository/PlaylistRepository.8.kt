package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.ui.theme.OrigamiBrandTheme
import kotlinx.coroutines.flow.MutableStateFlow

class PlaylistRepository(
    context: Context
) {
    private val prefs: SharedPreferences? = context.getSharedPreferences("playlist_repo_prefs", Context.MODE_PRIVATE)

    companion object {
        // Matched against titles to detect adult or violent content, and used by the kids and
        // hide-adult filters.
        val violentOrHorrorKeywords = listOf("horror", "slasher", "brutal", "kill", "violent", "murder", "massacre", "doom", "zombie", "nightmare", "terror", "porn", "x-rated", "erotic", "erotica")
        val adultAnimationKeywords = listOf("hentai", "erotic", "ecchi", "erotica", "x-rated", "adult animation")
        val adultThemesKeywords = listOf("adult", "adults", "+18", "xxx", "nsfw", "18 plus", "18+", "adult movies", "adult cinema", "adultos", "die-m", "41xscz7ui4smh6")
    }

    private val _vodCategories = MutableStateFlow<List<Category>>(emptyList())

    private val _seriesCategories = MutableStateFlow<List<Category>>(emptyList())

    // Multi-Profile Category Visibility & Hidden Preference Storage
    private val _hideAdultCategories = MutableStateFlow(prefs?.getBoolean("hide_adult_categories", false) ?: false)
    private val _hiddenCategoryIds = MutableStateFlow<Set<String>>(prefs?.getStringSet("hidden_category_ids", emptySet()) ?: emptySet())

    private val _allCatalogMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _allCatalogSeries = MutableStateFlow<List<SeriesItem>>(emptyList())

    // Cached sorted recent-additions lists for the home screen
    private val _recentMoviesHome = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _recentSeriesHome = MutableStateFlow<List<SeriesItem>>(emptyList())

    /**
     * The live engine falls back to the older shared "player_engine" key, then to EXOPLAYER_4K.
     * valueOf throws if a stored name no longer matches an enum constant.
     */
    private val _livePlayerEngine = MutableStateFlow(
        VideoPlayerEngine.valueOf(prefs?.getString("live_player_engine", prefs?.getString("player_engine", VideoPlayerEngine.EXOPLAYER_4K.name)) ?: VideoPlayerEngine.EXOPLAYER_4K.name)
    )
    private val _vodPlayerEngine = MutableStateFlow(
        VideoPlayerEngine.valueOf(prefs?.getString("vod_player_engine", VideoPlayerEngine.EXOPLAYER_4K.name) ?: VideoPlayerEngine.EXOPLAYER_4K.name)
    )

    /**
     * Starts as the live engine and is kept in step with it when a profile loads.
     */
    private val _playerEngine = MutableStateFlow(_livePlayerEngine.value)

    private val _liveStreamExtension = MutableStateFlow(prefs?.getString("live_ext", ".m3u8") ?: ".m3u8")

    private val _vodCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())

    private val _seriesCategoryCounts = MutableStateFlow<Map<String, Int>>(emptyMap())

    private val _activeProfile = MutableStateFlow<UserProfile?>(null)
    /**
     * With no active profile, "p_main" is used as the key suffix for per-profile settings.
     */
    fun getActiveProfileId(): String = _activeProfile.value?.id ?: "p_main"

    private val _syncFrequency = MutableStateFlow(PlaylistSyncFrequency.valueOf(prefs?.getString("sync_freq", PlaylistSyncFrequency.DAILY.name) ?: PlaylistSyncFrequency.DAILY.name))

    private val _lastSyncTimestamp = MutableStateFlow(prefs?.getLong("last_sync_ts", 0L) ?: 0L)

    fun updateRecentAdditionsHome() {
        val allMovies = _allCatalogMovies.value
        if (allMovies.isNotEmpty()) {
            val activeVodCatIds = _vodCategories.value.map { it.id }
                .filter { it.isNotBlank() && it != "__RECENT_ADDITIONS__" && it != "__WATCHLIST__" && it != "__FAVORITES__" }.toSet()

            // Synthetic ids such as recent additions, watchlist and favorites are excluded, so
            // only real categories restrict the list. With no real categories loaded, only hidden
            // ids are removed.
            val baseVodRecent = if (activeVodCatIds.isNotEmpty()) {
                allMovies.filter { it.categoryId in activeVodCatIds }
            } else {
                allMovies.filter { it.categoryId !in _hiddenCategoryIds.value }
            }

            // The kids filter takes precedence over the adult toggle. An item must match a kids
            // keyword, avoid adult terms and fall at or below the profile's PEGI limit.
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

            // Ties on createdAt are broken by descending id so the order stays stable across
            // refreshes. The list is capped at 150, and the home row shows the first 50 of those.
            val sortedVodRecent = filteredVodRecent.sortedWith(compareByDescending<VodMovie> { it.createdAt }.thenByDescending { it.id }).take(150)
            _recentMoviesHome.value = sortedVodRecent.take(50)

            // Cache count so VOD category section matches displayed items
            _vodCategoryCounts.value = _vodCategoryCounts.value + ("__RECENT_ADDITIONS__" to sortedVodRecent.size)
        }

        val allSeries = _allCatalogSeries.value
        if (allSeries.isNotEmpty()) {
            val activeSeriesCatIds = _seriesCategories.value.map { it.id }
                .filter { it.isNotBlank() && it != "__RECENT_ADDITIONS__" && it != "__WATCHLIST__" && it != "__FAVORITES__" }.toSet()

            val baseSeriesRecent = if (activeSeriesCatIds.isNotEmpty()) {
                allSeries.filter { it.categoryId in activeSeriesCatIds }
            } else {
                allSeries.filter { it.categoryId !in _hiddenCategoryIds.value }
            }

            // Same rules as the movie branch, except the genre is also passed to the PEGI
            // estimate.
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

    fun setBrandTheme(theme: OrigamiBrandTheme) {
        com.zenvato.streamtv.ui.theme.BrandThemeState.currentTheme = theme
        val profileId = getActiveProfileId()
        // commit() writes synchronously, so the theme is on disk before the backup export reads
        // the preferences.
        prefs?.edit()?.putString("brand_theme_$profileId", theme.name)?.commit()
        exportBackupJson()
        triggerAutoCloudBackup(false)
    }

    fun loadSettingsForProfile(profileId: String) {
        val prefs = prefs ?: return
        // A blank id maps to "p_main", the same default that getActiveProfileId uses.
        val pId = profileId.ifBlank { "p_main" }
        val isKids = pId == "p_kids"
        // The kids profile hides adult categories by default. Other profiles inherit the global
        // flag unless they have their own key.
        val defaultHide = if (isKids) true else prefs.getBoolean("hide_adult_categories", false)
        val hideAdult = prefs.getBoolean("hide_adult_$pId", defaultHide)
        _hideAdultCategories.value = hideAdult

        // Profile-specific hidden categories fall back to the global set
        val defaultHiddenIds = runCatching { prefs.getStringSet("hidden_category_ids", emptySet()) }.getOrNull() ?: emptySet()
        // The per-profile key defaults to the global set, so a profile that never saved its own
        // hidden list inherits the global one. runCatching covers a key stored under a different
        // type.
        val savedHiddenIds = runCatching { prefs.getStringSet("hidden_categories_$pId", defaultHiddenIds) }.getOrNull() ?: defaultHiddenIds
        // Copied into a new HashSet because the set returned by SharedPreferences must not be
        // modified or kept as live state.
        _hiddenCategoryIds.value = HashSet(savedHiddenIds)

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
        // The fallback chain is the per-profile key, then the global "live_ext", then ".ts". This
        // differs from the ".m3u8" default used at construction.
        _liveStreamExtension.value = prefs.getString("live_ext_$pId", prefs.getString("live_ext", ".ts") ?: ".ts") ?: ".ts"

        val freqName = prefs.getString("sync_freq_$pId", "DAILY") ?: "DAILY"
        _syncFrequency.value = try {
            PlaylistSyncFrequency.valueOf(freqName)
        } catch (e: Exception) {
            PlaylistSyncFrequency.DAILY
        }
        _lastSyncTimestamp.value = prefs.getLong("last_sync_ts_$pId", 0L)

        // Runs last so the filters use the hidden ids and adult flag restored above.
        applyCategoryFilters()
    }

    fun setHideAdultCategories(hide: Boolean) {
        _hideAdultCategories.value = hide
        val profileId = getActiveProfileId()
        prefs?.edit()?.putBoolean("hide_adult_$profileId", hide)?.apply()
        applyCategoryFilters()
        triggerAutoCloudBackup()
    }

    fun toggleCategoryVisibility(categoryId: String, targetProfileId: String? = null) {
        val profileId = targetProfileId ?: getActiveProfileId()
        val currentSet = _hiddenCategoryIds.value.toMutableSet()
        if (currentSet.contains(categoryId)) {
            currentSet.remove(categoryId)
        } else {
            currentSet.add(categoryId)
        }
        // A fresh set is stored, so the preference write and the StateFlow both see a new instance
        // and the flow emits a changed value.
        val newSet = HashSet(currentSet)
        _hiddenCategoryIds.value = newSet
        // Writes under the target profile's key, but the in-memory set is always the active
        // profile's set, so toggling for another profile starts from the active profile's hidden
        // ids.
        prefs?.edit()?.putStringSet("hidden_categories_$profileId", newSet)?.commit()
        applyCategoryFilters()
        triggerAutoCloudBackup()
    }

    fun isCategoryVisible(categoryId: String): Boolean {
        return !_hiddenCategoryIds.value.contains(categoryId)
    }

    fun resetHiddenCategories() {
        _hiddenCategoryIds.value = emptySet()
        val profileId = getActiveProfileId()
        // Removing the key makes the next load fall back to the global hidden set, not to an empty
        // set.
        prefs?.edit()?.remove("hidden_categories_$profileId")?.commit()
        applyCategoryFilters()
        triggerAutoCloudBackup()
    }

}
