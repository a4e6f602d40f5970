/*
 * Keeps DVR state for the whole process in mutable StateFlows, exposes them read-only, and saves
 * the recordings and schedules lists as JSON in shared preferences. restoreState loads that JSON
 * once per process, and most entry points call it first so they work on saved state.
 * startRecording picks local or NAS storage, checks its guards, stops any running recording,
 * publishes and saves the new entry, registers local files with LocalStreamProxy and starts the
 * recording service. stopRecording and finishRecording close an entry out, and the storage helpers
 * resolve and list target directories.
 */
package app.dvr

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.Log

import com.zenvato.streamtv.data.dvr.DvrRecordingService
import com.zenvato.streamtv.data.dvr.DvrScheduleReceiver

import java.io.File
import java.util.UUID

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

import compat.ForegroundServiceStarter
import app.download.VodDownloadManager
import app.dns.LocalStreamProxy
import app.nas.smb.SmbNasManager

object DvrManager {
    /**
     * Unknown keys in stored JSON are ignored rather than failing the decode, and fields at their
     * default values are still written.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * The mutable flows are internal so code in this module can update them, while outside callers
     * get only the read-only views declared beside them.
     */
    internal val recordingsFlow = MutableStateFlow<List<DvrRecording>>(emptyList())
    val recordings: StateFlow<List<DvrRecording>> = recordingsFlow.asStateFlow()

    internal val schedulesFlow = MutableStateFlow<List<DvrSchedule>>(emptyList())
    val schedules: StateFlow<List<DvrSchedule>> = schedulesFlow.asStateFlow()

    internal val activeRecordingFlow = MutableStateFlow<DvrRecording?>(null)
    val activeRecording: StateFlow<DvrRecording?> = activeRecordingFlow.asStateFlow()

    /**
     * Reset to 0 when a recording starts; stopRecording passes its current value to
     * finishRecording as the reported size.
     */
    internal val bytesWrittenFlow = MutableStateFlow(0L)
    val bytesWritten: StateFlow<Long> = bytesWrittenFlow.asStateFlow()

    internal val maxDurationFlow = MutableStateFlow(0L)
    val maxDuration: StateFlow<Long> = maxDurationFlow.asStateFlow()

    /**
     * Set before any parsing in restoreState, so a failed decode is not retried later in the same
     * process.
     */
    private var initialized = false

    /**
     * State is restored first so the filter below runs on the saved list and persistState does not
     * overwrite the saved lists with empty ones.
     */
    fun cancelSchedule(context: Context, schedId: String) {
        restoreState(context)
        val manager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
        val intent = Intent(context, DvrScheduleReceiver::class.java)
        // The alarm is identified by the receiver component and schedId.hashCode() as request
        // code; AlarmManager.cancel removes only an alarm whose PendingIntent matches both.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            schedId.hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        if (manager != null) {
            // A failing cancel is swallowed; the schedule is still removed and saved below.
            runCatching { manager.cancel(pendingIntent) }
        }
        // Every entry with this id is removed; an unknown id leaves the list unchanged but still
        // triggers a save.
        schedulesFlow.value = schedulesFlow.value.filter { it.id != schedId }
        persistState(context)
    }

    /**
     * A saved custom path wins when it is non-blank and exists or can be created; otherwise a
     * subfolder of the external Movies directory is used, or of filesDir when external storage is
     * unavailable.
     */
    fun storageDir(context: Context): File {
        val customPath = context.getSharedPreferences("monkizz_dvr_prefs", Context.MODE_PRIVATE)
            .getString("dvr_storage_path", null)
        
        if (!customPath.isNullOrBlank()) {
            val customDir = File(customPath)
            if (customDir.exists() || customDir.mkdirs()) {
                return customDir
            }
        }

        val extDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: context.filesDir
        return File(extDir, "MonkizzDVR").also {
            if (!it.exists()) it.mkdirs()
        }
    }

    fun storageRoot(context: Context): String {
        val customPath = context.getSharedPreferences("monkizz_dvr_prefs", Context.MODE_PRIVATE)
            .getString("dvr_storage_path", null)
        if (customPath != null && customPath == "smb://nas") {
            // Settings are loaded before reading settingsFlow so isConfigured reflects the stored
            // NAS settings.
            SmbNasManager.loadSettings(context)
            if (SmbNasManager.settingsFlow.value.isConfigured) {
                return customPath
            }
        }
        return storageDir(context).absolutePath
    }

    /**
     * Builds the storage choices, creating each subfolder as a side effect.
     */
    fun listStorageRoots(context: Context): java.util.ArrayList<StorageRootOption> {
        val roots = mutableListOf<StorageRootOption>()

        // 1. Internal and External Storage via getExternalFilesDirs
        val dirs = runCatching { context.getExternalFilesDirs(Environment.DIRECTORY_MOVIES) }.getOrNull().orEmpty()
        dirs.forEachIndexed { index, file ->
            val dvrDir = File(file, "MonkizzDVR")
            if (!dvrDir.exists()) dvrDir.mkdirs()

            val freeSpace = runCatching { StatFs(dvrDir.absolutePath).availableBytes }.getOrDefault(0L)
            // For example 12 GiB free gives 12 / 3 = 4.0 hours; a StatFs failure gives 0 bytes and
            // 0 hours.
            val hours = freeSpace / (1024.0 * 1024.0 * 1024.0) / 3.0 // FHD estimation: about 3 GiB per hour

            // The first directory is labelled as internal storage and the rest are numbered by
            // index, e.g. index 1 becomes "USB / Externe #1".
            val label = if (index == 0) "Stockage Interne" else "USB / Externe #$index"
            roots.add(StorageRootOption(dvrDir.absolutePath, label, freeSpace, if (hours < 0) 0.0 else hours))
        }

        // 2. If there is no external storage, add Internal filesDir fallback
        if (roots.isEmpty()) {
            // Only reached when getExternalFilesDirs threw or returned an empty array.
            val fallbackDir = File(context.filesDir, "MonkizzDVR")
            if (!fallbackDir.exists()) fallbackDir.mkdirs()

            val freeSpace = runCatching { StatFs(fallbackDir.absolutePath).availableBytes }.getOrDefault(0L)
            val hours = freeSpace / (1024.0 * 1024.0 * 1024.0) / 3.0 // FHD estimation: about 3 GiB per hour
            
            roots.add(StorageRootOption(fallbackDir.absolutePath, "Stockage Interne", freeSpace, if (hours < 0) 0.0 else hours))
        }

        // 3. Add SMB NAS Share if configured
        SmbNasManager.loadSettings(context)
        val nasSettings = SmbNasManager.settingsFlow.value
        if (nasSettings.isConfigured) {
            val label = "🗄️ NAS SMB (${nasSettings.host}/${nasSettings.shareName})"
            // The NAS entry uses the sentinel path that storageRoot and startRecording test for,
            // with fixed values instead of a StatFs measurement.
            roots.add(StorageRootOption("smb://nas", label, -1L, 999.0))
        }

        return ArrayList(roots)
    }

    /**
     * When the current root matches no listed path, such as a custom directory outside the listed
     * ones, the internal storage label is returned.
     */
    fun selectedStorageLabel(context: Context): String {
        val currentRoot = storageRoot(context)
        val availableRoots = listStorageRoots(context)
        return availableRoots.find { it.path == currentRoot }?.label ?: "Stockage Interne"
    }

    /**
     * Measures only the local directory from storageDir; any StatFs error returns 0, which makes
     * startRecording refuse to start in local mode.
     */
    fun freeSpace(context: Context): Long {
        return runCatching {
            val stat = StatFs(storageDir(context).absolutePath)
            stat.availableBytes
        }.getOrDefault(0L)
    }

    /**
     * Both full lists are re-encoded on each call; apply updates memory at once and writes to disk
     * asynchronously.
     */
    internal fun persistState(context: Context) {
        val prefs = context.getSharedPreferences("monkizz_dvr_prefs", Context.MODE_PRIVATE)
        prefs.edit()
            .putString("dvr_recordings_json", json.encodeToString(recordingsFlow.value))
            .putString("dvr_schedules_json", json.encodeToString(schedulesFlow.value))
            .apply()
    }

    /**
     * A missing key or a failed decode leaves that flow as it was.
     */
    fun restoreState(context: Context) {
        if (initialized) return
        initialized = true

        val prefs = context.getSharedPreferences("monkizz_dvr_prefs", Context.MODE_PRIVATE)
        val recJson = prefs.getString("dvr_recordings_json", null)
        if (recJson != null) {
            runCatching {
                val list = json.decodeFromString<java.util.ArrayList<DvrRecording>>(recJson)
                // Récupérer les fichiers valides (ou toujours gardés si enregistrement SMB)
                val filtered = list.mapNotNull { rec ->
                    // On marque l'enregistrement comme inactif
                    val sessionRec = rec.copy(
                        isActive = false
                    )
                    // Vérifier si c'est du SMB
                    if (sessionRec.filePath.startsWith("smb://") || File(sessionRec.filePath).exists()) {
                        sessionRec
                    } else {
                        null
                    }
                }
                // Entries dropped here remain in the saved JSON until the next persistState call.
                recordingsFlow.value = java.util.ArrayList(filtered)
            }
        }

        val schedJson = prefs.getString("dvr_schedules_json", null)
        if (schedJson != null) {
            runCatching {
                val now = System.currentTimeMillis()
                val parsedSched = json.decodeFromString<java.util.ArrayList<DvrSchedule>>(schedJson)
                // Only schedules whose end time is still in the future are kept.
                schedulesFlow.value = java.util.ArrayList(parsedSched.filter { it.endAtMs > now })
            }
        }
    }

    /**
     * Returns null without recording when the URL is blank, a VOD download blocks the only
     * connection, local free space is too low, or the service cannot start. The default limit of
     * 14_400_000 ms is 4 hours.
     */
    fun startRecording(
        context: Context,
        channelName: String,
        streamUrl: String,
        maxDurationMs: Long = 14_400_000L,
        posterUrl: String = "",
        programTitle: String = "",
    ): DvrRecording? {
        restoreState(context)
        if (streamUrl.isBlank()) return null

        // ─── Protection 1-connexion : bloquer DVR si téléchargement VOD actif ───
        if (VodDownloadManager.connectionCount <= 1 && VodDownloadManager.hasActiveDownloads()) {
            Log.w("DvrManager", "Blocked DVR start: active VOD download in progress (1-connection protection)")
            return null
        }

        // NAS mode depends only on storageRoot returning the sentinel, so a saved NAS path with
        // unconfigured settings records locally.
        val isSmb = storageRoot(context) == "smb://nas"

        if (!isSmb) {
            // Vérifier espace libre disque (> 1 Go minimum)
            if (freeSpace(context) < 1_000_000_000L) {
                Log.w("DvrManager", "Espace libre insuffisant (< 1 Go)")
                return null
            }
        }

        // Arrêter l'enregistrement actif si existant
        val currentRec = activeRecordingFlow.value
        if (currentRec != null) {
            // Stopping first keeps at most one active recording; the previous one is finalized
            // with its last reported byte count.
            stopRecording(context)
        }

        // The first 6 characters of a random UUID keep two starts in the same millisecond apart.
        val recId = "rec_${System.currentTimeMillis()}_${UUID.randomUUID().toString().take(6)}"
        // Each character outside letters, digits, dot, underscore and hyphen becomes an
        // underscore, then the name is cut to 40 characters; e.g. "News 24/7" becomes "News_24_7".
        val safeName = Regex("[^a-zA-Z0-9._-]").replace(channelName, "_").take(40)
        val filename = "${safeName}_${recId}.ts"
        val filePath = if (isSmb) {
            "smb://DVR/$filename"
        } else {
            File(storageDir(context), filename).absolutePath
        }

        val recording = DvrRecording(
            id = recId,
            channelName = channelName,
            streamUrl = streamUrl,
            filePath = filePath,
            startedAtMs = System.currentTimeMillis(),
            endedAtMs = 0L,
            bytesWritten = 0L,
            isActive = true,
            posterUrl = posterUrl,
            programTitle = programTitle,
        )

        // Published before the service starts so observers and ActiveRecordingCheck see this
        // recording as active at once.
        activeRecordingFlow.value = recording
        bytesWrittenFlow.value = 0L
        maxDurationFlow.value = 0L

        // Inscrire dans la liste observable DVR (en haut)
        recordingsFlow.value = java.util.ArrayList(listOf(recording) + recordingsFlow.value.filter { it.id != recId })
        persistState(context)

        // ─── Local Proxy Enregistrement DVR (si local) ───
        if (!isSmb) {
            // ActiveRecordingCheck answers true only while this recording is still the active one
            // and flagged active.
            LocalStreamProxy.registerDvr(recId, File(filePath), ActiveRecordingCheck(recording, 0))
        }

        // Démarrer le Foreground Service
        val intent = Intent(context, DvrRecordingService::class.java).apply {
            action = "com.zenvato.streamtv.DVR_START"
            putExtra("rec_id", recId)
            putExtra("channel_name", channelName)
            putExtra("stream_url", streamUrl)
            putExtra("file_path", filePath)
            putExtra("max_duration_ms", maxDurationMs)
        }
        
        try {
            // From Android O on, the start goes through ForegroundServiceStarter; older releases
            // use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ForegroundServiceStarter.startForegroundService(context, intent)
            } else {
                context.startService(intent)
            }
        } catch (e: Exception) {
            Log.e("DvrManager", "Failed to start DvrRecordingService: ${e.message}")
            // Clears the active recording and stamps an end time; passing 0 still records any size
            // already on disk, since finishRecording keeps the larger value.
            finishRecording(context, recId, 0L)
            return null
        }

        return recording
    }

    /**
     * The active recording is cleared only when it has this id, so finishing an earlier id leaves
     * a newer one running; an unknown id still saves.
     */
    fun finishRecording(context: Context, recId: String, bytesWritten: Long) {
        if (activeRecordingFlow.value?.id == recId) {
            activeRecordingFlow.value = null
        }

        val nowMs = System.currentTimeMillis()
        recordingsFlow.value = java.util.ArrayList(
            recordingsFlow.value.map { r ->
                if (r.id == recId) {
                    val size = maxOf(bytesWritten, File(r.filePath).length())
                    r.copy(
                        isActive = false,
                        endedAtMs = nowMs,
                        bytesWritten = size
                    )
                } else {
                    r
                }
            }
        )
        persistState(context)
    }

    /**
     * A failure to deliver the stop action is ignored; the active entry is then finalized with the
     * last value of bytesWrittenFlow.
     */
    fun stopRecording(context: Context) {
        val intent = Intent(context, DvrRecordingService::class.java).apply {
            action = "com.zenvato.streamtv.DVR_STOP"
        }
        runCatching { context.startService(intent) }

        // Finaliser l'enregistrement actif
        val active = activeRecordingFlow.value
        if (active != null) {
            finishRecording(context, active.id, bytesWrittenFlow.value)
        }
    }

    /**
     * Each call registers the active local recording with LocalStreamProxy again and returns what
     * registerDvr returns.
     */
    fun activeRecordingUri(): String? {
        val active = activeRecordingFlow.value ?: return null
        // Null when nothing is active, the entry is flagged inactive, or it is stored on the NAS.
        if (!active.isActive) return null
        if (active.filePath.startsWith("smb://")) return null
        val proxyFile = File(active.filePath)
        return LocalStreamProxy.registerDvr(active.id, proxyFile, ActiveRecordingCheck(active, 1))
    }

    suspend fun refreshNasSizes(context: Context) {
        restoreState(context)
        val status = withContext(Dispatchers.IO) {
            SmbNasManager.fetchNasSharesStatus()
        }
        // When the share listing yields no size map, nothing changes.
        val fetchedSizes = status.second ?: return

        val currentList = recordingsFlow.value
        // Active entries and local files pass through unchanged; a NAS entry keeps the larger of
        // its stored and remote size, or is removed when the share lists no file under its name.
        val updatedList = currentList.mapNotNull { rec ->
            if (rec.isActive) return@mapNotNull rec // Ne pas interférer avec les records actifs
            
            val path = rec.filePath
            if (path.startsWith("smb://")) {
                val remoteFilename = path.removePrefix("smb://")
                val remoteSize = fetchedSizes[remoteFilename]
                if (remoteSize != null) {
                    // On rafraîchit la taille affichée
                    rec.copy(bytesWritten = maxOf(rec.bytesWritten, remoteSize))
                } else {
                    // Fichier introuvable sur le partage NAS : on le supprime de l'UI.
                    null
                }
            } else {
                rec // Fichiers locaux : pas de vérification ici
            }
        }

        // mapNotNull can only drop entries, so a size difference means at least one NAS entry was
        // removed.
        if (updatedList.size != currentList.size) {
            recordingsFlow.value = updatedList
            persistState(context)
        }
    }
}
