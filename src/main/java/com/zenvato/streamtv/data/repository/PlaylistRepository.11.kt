package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONObject

class PlaylistRepository(
    private val context: Context
) {
    private val json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        encodeDefaults = true
    }
    private val prefsFile   = "xtream_prefs"

    internal val prefs: SharedPreferences? = context.getSharedPreferences(prefsFile, Context.MODE_PRIVATE)

    internal val _movies             = MutableStateFlow<List<VodMovie>>(emptyList())
    internal val _seriesList         = MutableStateFlow<List<SeriesItem>>(emptyList())

    private val selectedVodCategoryId    = MutableStateFlow<String?>(null)
    private val selectedSeriesCategoryId = MutableStateFlow<String?>(null)

    private val _resumeItems      = MutableStateFlow<List<ResumeWatchItem>>(emptyList())
    private val _favoriteMovies   = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _watchlistMovies  = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _favoriteSeries   = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _watchlistSeries  = MutableStateFlow<List<SeriesItem>>(emptyList())

    // Playback positions keyed by "<type>:<name>" (type: mv, ep or x). Values are
    // (positionMs, durationMs), stored per profile.
    private val _playbackPositions = MutableStateFlow<Map<String, Pair<Long, Long>>>(emptyMap())

    // Last item passed to recordResumeItem, whether or not it was persisted.
    private var pendingResumeCandidate: ResumeWatchItem? = null

    private var playbackPositionsProfile: String? = null

    /**
     * Reloads only when the profile key changes; switching profile swaps the whole map. Stored
     * JSON maps each key to [positionMs, durationMs]. Any parse error yields an empty map rather
     * than a partial one.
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
        val current = _watchlistMovies.value
        val isInList = current.any { it.id == movie.id }
        // New entries go to the front; toggling an existing id removes every entry with that id.
        val updated =
            if (isInList) current.filter { it.id != movie.id }
            else listOf(movie) + current
        _watchlistMovies.value = updated

        // The state flow is updated before this write; apply() writes asynchronously. When prefs
        // is null the change lives only in memory.
        prefs?.edit()?.let { editor ->
            editor.putString(getProfileKey("watch_movies"), json.encodeToString(updated))?.apply()
        }

        val vodCategory = selectedVodCategoryId.value
        // Both special categories show watchlist and favorites together, so the displayed list is
        // rebuilt from both. distinctBy keeps the first copy, so watchlist entries win over
        // favorites here.
        if (vodCategory == "__WATCHLIST__" || vodCategory == "__FAVORITES__") {
            // Because favorited items are combined in _movies, we refresh the combined list
            val currentDisplay = updated + _favoriteMovies.value
            _movies.value = currentDisplay.distinctBy { it.id }
        }
        triggerAutoCloudBackup()
    }

    // Toggles series in favorites
    fun toggleFavoriteSeries(series: SeriesItem) {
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
            // Favorites come first here, so a series in both lists keeps its favorites copy.
            val currentDisplay = updated + _watchlistSeries.value
            _seriesList.value = currentDisplay.distinctBy { it.id }
        }
        triggerAutoCloudBackup()
    }

    // Toggles series in watchlist
    fun toggleWatchlistSeries(series: SeriesItem) {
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

        // Without a movie or series the title doubles as the id, so two titles with the same name
        // share one id.
        val id = movie?.id ?: series?.id ?: title

        val effectiveImageUrl = imageUrl ?: movie?.posterUrl ?: series?.coverUrl
        // Placeholder with a fixed 0.05 progress; only stored as the pending candidate, never in
        // the persisted list.
        val snapshot = ResumeWatchItem(
            id           = id,
            title        = title,
            subtitle     = subtitle,
            remainingLabel = "En cours",
            imageUrl     = effectiveImageUrl,
            progress     = 0.05f,
            streamUrl    = streamUrl,
            movie        = movie,
            series       = series
        )
        // Kept even when the position is too short to persist.
        pendingResumeCandidate = snapshot

        // Immediate persist: only if the user has played >= 5 minutes and is not at the end.
        val saved = getPlaybackPosition(streamUrl)
        // Persists only when at least 300 000 ms (5 min) were watched, the duration is known, and
        // the position is below 95% of it. Example: 3 600 000 ms long, a position of 3 500 000 is
        // past 3 420 000 and is skipped.
        val hasGoodPosition = saved != null &&
            saved.first >= 300_000L &&
            saved.second > 0L &&
            saved.first < (saved.second * 0.95f).toLong()
        if (hasGoodPosition) {
            // Example: 1 800 000 of 3 600 000 ms gives 0.5; the ratio is kept within 0.05 to 0.95.
            val prog = (saved!!.first.toFloat() / saved.second.toFloat()).coerceIn(0.05f, 0.95f)
            // Integer division rounds down, and the floor of 1 avoids showing "0 min" near the
            // end.
            val remainingMin = ((saved.second - saved.first) / 60_000L).coerceAtLeast(1L)
            val item = ResumeWatchItem(
                id = id, title = title, subtitle = subtitle,
                remainingLabel = "$remainingMin min restantes",
                imageUrl = effectiveImageUrl, progress = prog,
                streamUrl = streamUrl, movie = movie, series = series
            )
            // Keeps at most 15 entries, newest first; drops any older entry matching this one by
            // id, by title or by stream URL, so one title never appears twice.
            val newList = (listOf(item) + _resumeItems.value.filter {
                it.id != id && it.title != title && it.streamUrl != streamUrl
            }).take(15)
            _resumeItems.value = newList
            prefs?.edit()?.let { ed ->
                ed.putString(getProfileKey("resume_items"), json.encodeToString(newList))?.apply()
            }
        }
    }

    fun removeResumeItem(idOrStreamUrl: String) {
        // Matches the argument against the item id, the stream URL, and the nested movie or series
        // id, so any of these removes it.
        val newList = _resumeItems.value.filter {
            it.id != idOrStreamUrl && it.streamUrl != idOrStreamUrl &&
            it.movie?.id != idOrStreamUrl && it.series?.id != idOrStreamUrl
        }
        _resumeItems.value = newList
        prefs?.edit()?.let { ed ->
            ed.putString(getProfileKey("resume_items"), json.encodeToString(newList))?.apply()
        }
    }

    fun playbackKeyFor(streamUrl: String): String {
        val type = when {
            // "/series/" is checked first, so a URL holding both segments is keyed as an episode.
            streamUrl.contains("/series/") -> "ep"
            streamUrl.contains("/movie/")  -> "mv"
            else -> "x"
        }
        // Drops the query, the path and the extension, so "/movie/u/p/123.mkv?t=1" becomes "123"
        // with key "mv:123". Different URLs that end in the same file name share one saved
        // position.
        val base = streamUrl.substringBefore('?').substringAfterLast('/').substringBeforeLast('.')
        return "$type:$base"
    }

    fun getPlaybackPosition(streamUrl: String): Pair<Long, Long>? {
        ensurePlaybackPositionsLoaded()
        return _playbackPositions.value[playbackKeyFor(streamUrl)]
    }

    fun getWatchProgress(streamUrl: String): Float {
        val saved = getPlaybackPosition(streamUrl) ?: return 0f
        // Returns 0 for an unknown or zero duration to avoid dividing by zero; otherwise the
        // result lies between 0 and 1.
        return if (saved.second > 0L) {
            (saved.first.toFloat() / saved.second.toFloat()).coerceIn(0f, 1f)
        } else 0f
    }
}
