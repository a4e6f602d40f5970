package com.zenvato.streamtv.data.repository

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesEpisode
import kotlinx.coroutines.flow.MutableStateFlow
import java.util.concurrent.ConcurrentHashMap

class PlaylistRepository(private val context: Context) {


    private val apiClient = XtreamApiClient()

    private val prefs: SharedPreferences? = try {
        val masterKey = MasterKey.Builder(context)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()
        EncryptedSharedPreferences.create(
            context,
            "stream_tv_secure_v2",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    } catch (e: Exception) {
        // Falls back to plain private preferences when encrypted storage cannot be created; if
        // both fail, prefs is null and every PIN read or write below becomes a no-op.
        try {
            context.getSharedPreferences("StreamTV_Prefs_Fallback", Context.MODE_PRIVATE)
        } catch (ex: Exception) {
            null
        }
    }

    private val _replayChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    private val _hideAdultCategories = MutableStateFlow(false)

    private val _currentSeriesEpisodes = MutableStateFlow<List<SeriesEpisode>>(emptyList())
    private val _nextPlayableEpisode = MutableStateFlow<Pair<String, String>?>(null) // Title to URL

    private var currentServer: String? = null
    private var currentUser: String? = null
    private var currentPass: String? = null

    // In-memory cache of channel lists
    private val channelsCache = ConcurrentHashMap<String, List<MediaItem>>()
    
    // Master list of all archive channels, kept between loads
    private var masterArchiveChannels: List<MediaItem>? = null

    suspend fun loadReplayChannels(forceRefresh: Boolean): List<MediaItem> {
        
        val cached = masterArchiveChannels
        // A cached master list is reused only when not forcing a refresh and it is non-empty; an
        // empty cache always triggers a fresh fetch.
        val rawArchives = if (!forceRefresh && !cached.isNullOrEmpty()) {
            cached
        } else {
            val allLiveStreamsResult = apiClient.getLiveStreams(currentServer, currentUser, currentPass, null)
            val archiveChannels = allLiveStreamsResult.getOrNull()?.filter { it.hasArchive }?.distinctBy{it.id} ?: emptyList()

            // A failed or empty fetch never overwrites a previously stored master list, so replay
            // keeps the last good channels.
            if (archiveChannels.isNotEmpty()) {
                masterArchiveChannels = archiveChannels
            } else if (masterArchiveChannels == null) {
                // On a first load with nothing fetched, archive channels are rebuilt from the
                // per-category cache, deduplicated by id.
                val recovered = channelsCache.values.flatten()
                    .filter { it.hasArchive }
                    .distinctBy { it.id }
                if (recovered.isNotEmpty()) {
                    masterArchiveChannels = recovered
                }
            }
            // Falls back to the fresh (possibly empty) result only when no master list was ever
            // stored.
            masterArchiveChannels ?: archiveChannels
        }

        // On applique le filtre adulte ou enfants si actif
        val filteredArchives = if (isKidsFilterActive()) {
            rawArchives.filter { isKidsChannel(it) }
        } else if (_hideAdultCategories.value) {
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

    fun setSeriesPlaybackQueue(episodes: List<SeriesEpisode>, currentEpisodeId: String) {
        _currentSeriesEpisodes.value = episodes
        val index = episodes.indexOfFirst { it.id == currentEpisodeId }
        if (index != -1 && index < episodes.size - 1) {
            val nextEp = episodes[index + 1]
            // Season and episode numbers are padded to two digits, e.g. season 1, episode 3 gives
            // "S01E03"; a blank title falls back to the episode number.
            val title = "S${nextEp.season.toString().padStart(2, '0')}E${nextEp.episodeNum.toString().padStart(2, '0')} • ${nextEp.title.ifBlank { "Épisode ${nextEp.episodeNum}" }}"
            // A blank extension defaults to "mp4" so the URL always has one.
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
        // For ".../1234.mp4" this yields "1234"; the contains/endsWith checks below also match ids
        // in other URL shapes.
        val streamIdFromUrl = currentUrl.substringAfterLast("/").substringBefore(".").trim()
        val index = episodes.indexOfFirst { ep ->
            ep.id.toString() == streamIdFromUrl ||
            currentUrl.contains("/${ep.id}.") ||
            currentUrl.contains("/${ep.id}/") ||
            currentUrl.endsWith("/${ep.id}")
        }
        // Not found or last episode clears the next-episode slot instead of keeping a stale one.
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
            // The stored PIN is trimmed and cut to its first four characters, so "123456" is saved
            // as "1234".
            prefs?.edit()?.putString("parental_pin", pin.trim().take(4))?.apply()
        }
    }

    fun verifyParentalPin(inputPin: String): Boolean {
        if (!hasParentalPin()) return true // Aucun PIN n'est requis
        // The input is trimmed but not truncated, so a longer input never matches a four-character
        // stored PIN.
        return inputPin.trim() == getParentalPin()
    }
    // ---- FIN PARENTAL PIN ----
}
