package com.zenvato.streamtv.data.repository

import android.content.SharedPreferences
import android.util.Log
import com.zenvato.streamtv.data.api.XtreamApiClient
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.StreamType
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.model.XtreamAuthResponse
import com.zenvato.streamtv.util.EpgUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class PlaylistRepository(private val prefs: SharedPreferences?) {
    private val apiClient = XtreamApiClient()
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and later auto-syncs.
     */
    private val repositoryScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // État réactif des données de la playlist
    private val _categories = MutableStateFlow<List<Category>>(emptyList())

    private val _channels = MutableStateFlow<List<MediaItem>>(emptyList())

    private val _accountInfo = MutableStateFlow<XtreamAuthResponse?>(null)
    private val _channelEpgCache = MutableStateFlow<Map<String, List<ChannelEpgProgram>>>(emptyMap())
    private val _resumeItems = MutableStateFlow<List<ResumeWatchItem>>(emptyList())

    // Paramètres de synchronisation
    private val _syncFrequency = MutableStateFlow(PlaylistSyncFrequency.HOURS_24)
    private val _lastSyncTimestamp = MutableStateFlow(0L)
    private val _syncStatus = MutableStateFlow<SyncEvent?>(null) // Notif visuelle de synchronisation

    // Cache mémoire
    private val channelsCache = ConcurrentHashMap<String, List<MediaItem>>()
    private val moviesCache = ConcurrentHashMap<String, List<VodMovie>>()
    private val seriesCache = ConcurrentHashMap<String, List<SeriesItem>>()

    // Paramètres actifs
    private var currentServer: String = ""
    private var currentUser: String = ""
    private var currentPass: String = ""

    fun getLastSyncFormatted(): String {
        val ts = _lastSyncTimestamp.value
        // 0 is the "never synced" marker set at construction.
        if (ts == 0L) return "Jamais"
        val sdf = SimpleDateFormat("HH'h'mm • dd/MM", Locale.FRANCE)
        return sdf.format(Date(ts))
    }

    fun cycleSyncFrequency(): PlaylistSyncFrequency {
        val values = PlaylistSyncFrequency.values()
        val current = _syncFrequency.value
        // The modulo wraps from the last frequency back to the first.
        val next = values[(values.indexOf(current) + 1) % values.size]
        _syncFrequency.value = next
        val profileId = getActiveProfileId()
        // Stored per profile, so each profile keeps its own frequency.
        prefs?.edit()?.putString("sync_freq_$profileId", next.name)?.apply()
        return next
    }

    fun dismissSyncStatus() {
        _syncStatus.value = null
    }

    suspend fun refreshAll(isManual: Boolean = false) {
        _syncStatus.value = SyncEvent.InProgress(if (isManual) "Synchronisation manuelle de la playlist..." else "Synchronisation de la playlist...")
        try {
            // En mode manuel, forcer la synchronisation de la configuration Cloud
            if (isManual) {
                // Cloud errors are caught here so that a manual refresh still reloads the
                // playlist.
                try {
                    val cloudApplied = syncWithCloud(force = true)
                    if (cloudApplied) {
                        Log.i("PlaylistRepository", "refreshAll: Configuration Cloud forcée et appliquée avec succès !")
                    }
                } catch (e: Exception) {
                    Log.w("PlaylistRepository", "refreshAll: Vérification Cloud différée: ${e.message}")
                }
            }

            // Nettoyer les caches pour forcer le rechargement des données locales
            _channelEpgCache.value = emptyMap()
            channelsCache.clear()
            moviesCache.clear()
            seriesCache.clear()

            // Recharger les catégories et autres données
            loadCategories()
            loadVodCategories()
            loadSeriesCategories()

            // Rafraîchir les informations du compte
            apiClient.authenticate(currentServer, currentUser, currentPass).onSuccess { account ->
                _accountInfo.value = account
            }

            // Enregistrer le succès
            val ts = System.currentTimeMillis()
            // Reached only if every load above completed without throwing. On an exception, the
            // last timestamp is left unchanged and the error status is shown instead.
            _lastSyncTimestamp.value = ts
            val profileId = getActiveProfileId()
            // Per-profile key, in epoch milliseconds.
            prefs?.edit()?.putLong("last_sync_ts_$profileId", ts)?.apply()

            val timeText = SimpleDateFormat("HH'h'mm", Locale.FRANCE).format(Date(ts))
            _syncStatus.value = SyncEvent.Success("Playlist synchronisée • Flux validés", timeText, true)
        } catch (e: Exception) {
            _syncStatus.value = SyncEvent.Error("Échec synchronisation (Vérifiez les DNS)")
        }
    }

    fun checkAndAutoSyncIfNeeded() {
        val freq = _syncFrequency.value
        if (freq == PlaylistSyncFrequency.MANUAL) return // Mode manuel

        val now = System.currentTimeMillis()
        val last = _lastSyncTimestamp.value
        // Integer division truncates. With a 24-hour frequency, 23h59 since the last sync gives
        // 23, so no sync runs until a full 24 hours have passed.
        val diffHours = (now - last) / (3600L * 1000L)

        // Si c'est la première fois ou si le délai est dépassé
        if (last == 0L || diffHours >= freq.hours) {
            // Runs on the repository scope, so the caller does not wait. Each call that passes the
            // check launches its own refresh.
            repositoryScope.launch {
                refreshAll(isManual = false)
            }
        }
    }

    // Charger les données par défaut/de simulation
    fun loadSeedData() {
        // Catégories IPTV
        _categories.value = listOf(
            Category("1", "Généralistes FR", type = StreamType.LIVE),
            Category("2", "Sports & Football", type = StreamType.LIVE),
            Category("3", "Cinéma & Séries", type = StreamType.LIVE),
            Category("4", "Documentaires", type = StreamType.LIVE)
        )

        _channels.value = listOf(
            MediaItem(
                id = "101",
                name = "TF1 4K HDR",
                category = "1",
                directStreamUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4",
                nowPlayingTitle = "Journal de 20 Heures",
                nowPlayingDescription = "Le Grand Film du Soir",
                isPlaying = true
            ),
            MediaItem(
                id = "102",
                name = "France 2 UHD",
                category = "1",
                directStreamUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4",
                nowPlayingTitle = "Envoyé Spécial",
                nowPlayingDescription = "Complément d'enquête"
            )
        )

        // Reprendre la lecture
        if (_resumeItems.value.isEmpty()) {
            _resumeItems.value = listOf(
                ResumeWatchItem(
                    id = "seed-1",
                    title = "Big Buck Bunny 4K",
                    subtitle = "Continuer • Film d'animation",
                    remainingLabel = "12 min restantes",
                    posterUrl = "https://image.tmdb.org/t/p/w600_and_h900_bestv2/2cWdr2n7VNrLEAer6hMPASIP7Px.jpg",
                    progressPercent = 0.65f,
                    streamUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/BigBuckBunny.mp4"
                ),
                ResumeWatchItem(
                    id = "seed-2",
                    title = "Elephants Dream UHD",
                    subtitle = "Continuer • Science-Fiction",
                    remainingLabel = "24 min restantes",
                    posterUrl = "https://image.tmdb.org/t/p/w600_and_h900_bestv2/vSgnJDw404JUokiy5NDZgXOi01E.jpg",
                    progressPercent = 0.35f,
                    streamUrl = "https://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ElephantsDream.mp4"
                )
            )
        }
    }

    fun buildCatchupStreamUrl(
        channel: MediaItem,
        program: ChannelEpgProgram
    ): String {
        // A duration of zero or less is replaced by 60 minutes, so the timeshift URL always asks
        // for a positive length.
        val durationMinutes = if (program.durationMinutes > 0) program.durationMinutes else 60
        val dateString = EpgUtils.formatTimeshiftDate(program.startTimestamp)
        return apiClient.buildTimeshiftUrl(
            currentServer, currentUser, currentPass,
            channel.id, durationMinutes, dateString
        )
    }

    suspend fun loadChannelReplayPrograms(channel: MediaItem): List<ChannelEpgProgram> {
        val simpleTableResult = apiClient.getSimpleDataTable(currentServer, currentUser, currentPass, channel.id)
        // Seconds since the epoch, to match the program start timestamps.
        val nowSeconds = System.currentTimeMillis() / 1000L

        // A failed call or an empty table falls back to the full EPG below. A table that is
        // non-empty but whose entries all fall outside the window still goes to the replay builder
        // as an empty list, with no fallback.
        return simpleTableResult.getOrNull()?.takeIf { it.isNotEmpty() }?.filter {
            // Programs that started in the past, within the last 4 days
            it.startTimestamp > 0 && it.startTimestamp < nowSeconds && (nowSeconds - it.startTimestamp) < (4 * 24 * 3600L)
        }?.let { simpleProgramsList ->
            EpgUtils.buildMultiDayReplayFallback(channel.name, simpleProgramsList)
        } ?: run {
            // Unlike the path above, this fallback applies no 4-day limit. Every past program from
            // the full EPG is kept.
            val fullEpg = loadChannelEpg(channel.id, channel.name)
            val replayPrograms = fullEpg.filter {
                it.startTimestamp > 0 && it.startTimestamp < nowSeconds
            }

            EpgUtils.buildMultiDayReplayFallback(channel.name, replayPrograms)
        }
    }

}
