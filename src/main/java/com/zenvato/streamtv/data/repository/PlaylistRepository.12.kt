package com.zenvato.streamtv.data.repository

import android.content.SharedPreferences
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONObject

class PlaylistRepository(
    private val prefs: SharedPreferences?,
    private val json: Json
) {
    private val activeMovieDetail = MutableStateFlow<VodMovie?>(null)
    private val activeSeriesDetail = MutableStateFlow<SeriesItem?>(null)

    private val _resumeItems = MutableStateFlow<List<ResumeWatchItem>>(emptyList())
    private val _favoriteMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _watchlistMovies = MutableStateFlow<List<VodMovie>>(emptyList())
    private val _favoriteSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _watchlistSeries = MutableStateFlow<List<SeriesItem>>(emptyList())
    private val _currentSeriesEpisodes = MutableStateFlow<List<SeriesEpisode>>(emptyList())
    private val _nextPlayableEpisode = MutableStateFlow<Pair<String, String>?>(null)
    private val _playbackPositions = MutableStateFlow<Map<String, Pair<Long, Long>>>(emptyMap())

    private var pendingResumeCandidate: ResumeWatchItem? = null

    /**
     * Stores a play position per stream and may also update the resume list. A blank URL or a
     * non-positive duration is ignored, so nothing below divides by zero. A position past the end
     * is clamped, so 7_000_000 of 6_000_000 is stored as 6_000_000.
     */
    fun savePlaybackPosition(streamUrl: String, positionMs: Long, durationMs: Long) {
        if (streamUrl.isBlank() || durationMs <= 0L) return
        ensurePlaybackPositionsLoaded()
        val sanitizedPosition = positionMs.coerceIn(0L, durationMs)
        val currentMap = _playbackPositions.value.toMutableMap()
        val key = playbackKeyFor(streamUrl)
        
        // Removing the key before re-adding it moves the entry to the end of the insertion-ordered
        // map. That makes it the newest, so the trim below keeps it.
        currentMap.remove(key)
        currentMap[key] = Pair(sanitizedPosition, durationMs)

        // Keep only the 400 most recent positions
        val finalMap = if (currentMap.size > 400) {
            // takeLast drops the oldest inserted keys. With 401 entries, the first one inserted is
            // discarded.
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
        // Playback counts as ended with at most 5 minutes left on items longer than 5 minutes, or
        // at 95% or more. On a 20-minute item (1_200_000 ms), 900_000 ms leaves 300_000 and counts
        // as ended. On a 4-minute item only 95% counts, which is 228_000 ms.
        val isEnded = (remaining <= 300000L && durationMs > 300000L) || sanitizedPosition >= (durationMs * 0.95f).toLong()

        if (isEnded) {
            // Force progress to 100%
            currentMap[key] = Pair(durationMs, durationMs)
            // This writes currentMap, not the trimmed finalMap. Keys dropped by the trim can come
            // back in both the flow and the stored JSON.
            _playbackPositions.value = currentMap
            val endedObj = JSONObject()
            currentMap.forEach { (k, v) -> endedObj.put(k, JSONArray().put(v.first).put(v.second)) }
            prefs?.edit()?.putString(getProfileKey("playback_pos"), endedObj.toString())?.apply()

            // Remove from resume list, favorites and watchlist
            val existing = _resumeItems.value
            if (existing.any { it.streamUrl == streamUrl || playbackKeyFor(it.streamUrl) == key }) {
                val filteredResume = existing.filterNot { it.streamUrl == streamUrl || playbackKeyFor(it.streamUrl) == key }
                _resumeItems.value = filteredResume
                prefs?.edit()?.putString(getProfileKey("resume_items"), json.encodeToString(ListSerializer(ResumeWatchItem.serializer()), filteredResume))?.apply()
            }

            // The movie is looked up by URL first, then through a matching resume entry, then from
            // the open detail. The resume list was filtered just above, so that middle lookup runs
            // against the already filtered list.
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

            val currentEps = _currentSeriesEpisodes.value
            // The series cleanup also runs for non-series URLs whenever an episode list is loaded.
            if (streamUrl.contains("/series/") || currentEps.isNotEmpty()) {
                val seriesToRemove = activeSeriesDetail.value
                    ?: _resumeItems.value.find { it.streamUrl == streamUrl || playbackKeyFor(it.streamUrl) == key }?.series
                    ?: findSeriesByTitleOrUrl("", streamUrl)
                
                val lastEp = currentEps.lastOrNull()
                // With episodes loaded, the series counts as finished when the URL names the last
                // episode's id, or when no next episode is known.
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
                    // Resume entries match the finished series by series id, by item id, or by a
                    // case-insensitive title match.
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

            // This runs only on the ended path. Saving a mid-play position does not request a
            // backup.
            triggerAutoCloudBackup(immediate = false)
        } else if (sanitizedPosition >= 300000L) {
            // Create resume item if playing is active and reached 5+ min but is not ended yet
            val progress = (sanitizedPosition.toFloat() / durationMs.toFloat()).coerceIn(0.05f, 0.95f)
            val minutesLeft = remaining / 60000L
            // Whole minutes are rounded down but never shown as 0. For example, 30_000 ms
            // remaining shows as 1 min.
            val timeLeftStr = "${minutesLeft.coerceAtLeast(1L)} min restantes"

            var resumeItem = pendingResumeCandidate
            // The pending candidate is kept if it matches this stream. A series candidate is also
            // kept for any /series/ URL, so the next episode keeps the same resume item.
            if (resumeItem == null || (resumeItem.streamUrl != streamUrl && playbackKeyFor(resumeItem.streamUrl) != key && (resumeItem.series == null || !streamUrl.contains("/series/")))) {
                resumeItem = _resumeItems.value.find { it.streamUrl == streamUrl || playbackKeyFor(it.streamUrl) == key }
                if (resumeItem == null) {
                    // Try to resolve movie or series from the cached series/movie details
                    val partialMovie = findMovieByTitleOrUrl("", streamUrl)
                    val partialSeries = activeSeriesDetail.value ?: findSeriesByTitleOrUrl("", streamUrl)
                    if (partialMovie != null || partialSeries != null) {
                        // A new resume item is created only when a movie or series can be
                        // resolved. Otherwise no resume item is created or updated.
                        resumeItem = ResumeWatchItem(
                            id = partialMovie?.id ?: partialSeries?.id ?: key,
                            title = partialMovie?.name ?: partialSeries?.name ?: "En cours",
                            subtitle = if (partialSeries != null) "Série • En cours" else "Film • En cours",
                            timeLeft = timeLeftStr,
                            posterUrl = partialMovie?.posterUrl ?: partialSeries?.coverUrl,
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
                    timeLeft = timeLeftStr,
                    progress = progress,
                    streamUrl = streamUrl
                )
                // The updated item moves to the front, and older entries with the same id, URL or
                // key are dropped. The list is capped at 15.
                val newList = (listOf(finalResumeItem) + _resumeItems.value.filterNot { it.id == finalResumeItem.id || it.streamUrl == streamUrl || playbackKeyFor(it.streamUrl) == key }).take(15)
                // Preferences are written only when the list actually changed, so repeated calls
                // with the same values cause no write.
                if (newList != _resumeItems.value) {
                    _resumeItems.value = newList
                    prefs?.edit()?.putString(getProfileKey("resume_items"), json.encodeToString(ListSerializer(ResumeWatchItem.serializer()), newList))?.apply()
                }
            }
        }
    }

}
