package app.download

import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import app.dvr.DvrManager
import app.nas.smb.SmbNasManager
import com.zenvato.streamtv.data.download.VodDownloadService
import com.zenvato.streamtv.data.model.VodDetailsResponse
import com.zenvato.streamtv.data.model.VodMovie
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Singleton that keeps the VOD download list in a StateFlow and persists it as one JSON string in
 * shared preferences; each change replaces the whole list rather than editing items in place.
 */
object VodDownloadManager {
    /**
     * Set by the first loadDownloads call even when nothing is stored, so later calls never reread
     * preferences and never overwrite the in-memory list.
     */
    private var initialized = false
    /**
     * Lets stored JSON that carries keys the current item class lacks still decode instead of
     * failing the whole load.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val downloads = MutableStateFlow<List<VodDownloadItem>>(emptyList())
    /**
     * Read-only view for observers; only this object assigns downloads.value.
     */
    val downloadsStore: StateFlow<List<VodDownloadItem>> = downloads.asStateFlow()

    // Allowed simultaneous connections; at 1, an active DVR recording blocks VOD downloads.
    @Volatile
    var connectionCount: Int = 1

    /**
     * Strips one leading "|...|" group, or a language or quality prefix followed by a separator;
     * for example "FR - Dune" becomes "Dune". The match is case-sensitive because normalizeTitle
     * lowercases only at the end.
     */
    private val prefixPattern = Regex("^\\|.*?\\|\\s*|^(?:FR|EN|VF|VOSTFR|MULTI|4K|UHD|HD)\\s*[:|\\-_]\\s*")
    private val bracketPattern = Regex("\\[[^\\]]*\\]")
    /**
     * Removes everything from a 19xx or 20xx year to the end, so "Dune (2021) MULTI" keeps only
     * "Dune ".
     */
    private val yearPattern = Regex("(?:\\(|\\b)(19|20)\\d{2}(?:\\)|\\b).*$")
    /**
     * Cuts from the first listed release tag to the end of the text; the tags are written in
     * lowercase and are matched before the title is lowercased.
     */
    private val qualityTagPattern = Regex(
        "\\b(?:2160p|1080p|720p|480p|4k|uhd|fhd|hdlight|webrip|web-dl|webdl|web|bluray|bdrip|brrip|dvdrip|hdrip|french|truefrench|vff|vfq|vostfr|multi|x264|x265|h264|h265|hevc|av1|aac|ac3|eac3|dts|yts|rarbg|mp4|mkv|avi).*$"
    )
    /**
     * Collapses each run of characters that are neither ASCII alphanumerics nor Unicode letters
     * into a single space.
     */
    private val nonAlnumPattern = Regex("[^a-zA-Z0-9\\p{L}]+")

    private val migrationDone = AtomicBoolean(false)
    /**
     * In-memory copy of details responses keyed by movie id, filled by cacheMetadata.
     */
    private val metadataCache = ConcurrentHashMap<String, VodDetailsResponse>()

    fun loadDownloads(context: Context) {
        if (initialized) return
        initialized = true
        val prefs = context.getSharedPreferences("monkizz_vod_downloads_prefs", Context.MODE_PRIVATE)
        // With no saved JSON, the list stays empty.
        val raw = prefs.getString("vod_downloads_json", null) ?: return
        // A decode failure is swallowed and leaves the list unchanged.
        runCatching {
            val loaded = json.decodeFromString(
                ListSerializer(VodDownloadItem.serializer()),
                raw
            )
            // Completed local items whose file is missing or empty are dropped. A download
            // interrupted mid-transfer comes back as QUEUED, keeping its downloadedBytes. Every
            // other status is kept as stored.
            downloads.value = loaded.mapNotNull { item ->
                val isSmb = item.filePath.startsWith("smb://")
                val file = if (isSmb) null else File(item.filePath)
                when (item.status) {
                    DownloadStatus.COMPLETED -> {
                        // SMB items are kept without any check, since no local file exists for
                        // them.
                        val ok = if (isSmb) true else (file?.exists() == true && file.length() > 0L)
                        if (ok) item else null
                    }
                    DownloadStatus.DOWNLOADING -> {
                        item.copy(status = DownloadStatus.QUEUED)
                    }
                    else -> item
                }
            }
        }
    }

    private fun saveDownloads(context: Context) {
        val prefs = context.getSharedPreferences("monkizz_vod_downloads_prefs", Context.MODE_PRIVATE)
        // The whole list is serialized under one key; apply() writes in the background, so the
        // write may not have finished when this returns.
        val raw = json.encodeToString(ListSerializer(VodDownloadItem.serializer()), downloads.value)
        prefs.edit().putString("vod_downloads_json", raw).apply()
    }

    /**
     * Returns 0 when the folder cannot be resolved or queried. enqueue then treats 0 as under 1 GB
     * and refuses local downloads.
     */
    fun getFreeSpace(context: Context): Long {
        return try {
            val targetDir = localStorageDir(context)
            val stat = android.os.StatFs(targetDir.absolutePath)
            stat.availableBytes
        } catch (t: Throwable) {
            0L
        }
    }

    // The folder for a download kept on this device: the stored choice, or the default folder
    // when the stored choice is the NAS.
    private fun localStorageDir(context: Context): File {
        val dir = getStorageDir(context)
        return if (dir != "smb://nas") File(dir) else defaultStorageDir(context)
    }

    private fun defaultStorageDir(context: Context): File {
        // Default: Local external (external files / Download)
        val baseDir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)
            ?: context.filesDir
        val defaultFolder = java.io.File(baseDir, "MonkizzOffline")
        if (!defaultFolder.exists()) defaultFolder.mkdirs()
        return defaultFolder
    }

    fun getStorageDir(context: Context): String {
        val prefs = context.getSharedPreferences("monkizz_vod_downloads_prefs", Context.MODE_PRIVATE)
        val customPath = prefs.getString("vod_storage_dir_path", null)
        // Settings must be loaded before settingsFlow reflects the saved NAS configuration.
        SmbNasManager.ensureLoaded(context)
        val nasSettings = SmbNasManager.settingsFlow.value
        val useNas = nasSettings.isConfigured

        if (customPath == "smb://nas" && useNas) {
            return "smb://nas"
        }

        if (customPath.isNullOrBlank() && useNas) {
            return "smb://nas"
        }

        if (!customPath.isNullOrBlank() && customPath != "smb://nas") {
            val customDir = java.io.File(customPath)
            // A missing custom folder is created. If creation fails, resolution falls through to
            // the NAS or the default folder.
            if (customDir.exists() || customDir.mkdirs()) {
                return customDir.absolutePath
            }
        }

        if (useNas) {
            return "smb://nas"
        }

        return defaultStorageDir(context).absolutePath
    }

    /**
     * Builds one option per app download folder on each mounted volume, adds an internal fallback
     * when none exist, and appends the NAS last when it is configured.
     */
    fun getStorageLocations(context: Context): ArrayList<VodStorageOption> {
        val storages = arrayListOf<VodStorageOption>()

        val dirs = context.getExternalFilesDirs(android.os.Environment.DIRECTORY_DOWNLOADS)
        // getExternalFilesDirs yields null entries for volumes that are not available, so these
        // are skipped. Indices are counted after filtering.
        dirs.filterNotNull().forEachIndexed { index: Int, dir: File ->
            val baseDir = java.io.File(dir, "MonkizzOffline")
            runCatching {
                if (!baseDir.exists()) {
                    baseDir.mkdirs()
                }
            }

            val freeGb = try {
                val stat = android.os.StatFs(baseDir.absolutePath)
                // Converts bytes to GiB as a double, so 5,368,709,120 bytes gives 5.0.
                stat.availableBytes / (1024.0 * 1024 * 1024)
            } catch (t: Throwable) {
                0.0
            }

            // Index 0 is the primary volume; every later entry is labelled as removable storage.
            val isExternal = index > 0
            val friendlyName = if (isExternal) "Stockage Externe / USB-SD #$index" else "Stockage Interne"

            storages.add(
                VodStorageOption(
                    name = friendlyName,
                    absolutePath = baseDir.absolutePath,
                    freeSpaceGb = freeGb,
                    isExternal = isExternal
                )
            )
        }

        // Reached only when no volume returned a folder.
        if (storages.isEmpty()) {
            val defaultBase = java.io.File(context.filesDir, "MonkizzOffline")
            if (!defaultBase.exists()) defaultBase.mkdirs()
            val freeGb = try {
                val stat = android.os.StatFs(defaultBase.absolutePath)
                stat.availableBytes / (1024.0 * 1024 * 1024)
            } catch (t: Throwable) {
                0.0
            }
            storages.add(VodStorageOption("Stockage Interne", defaultBase.absolutePath, freeGb, isExternal = false))
        }

        SmbNasManager.ensureLoaded(context)
        val nasSettings = SmbNasManager.settingsFlow.value
        if (nasSettings.isConfigured) {
            storages.add(
                VodStorageOption(
                    name = "🗄️ NAS SMB (${nasSettings.host}/${nasSettings.shareName})",
                    absolutePath = "smb://nas",
                    freeSpaceGb = -1.0, // free space is not reported for the NAS
                    isExternal = true
                )
            )
        }

        return storages
    }

    fun findByStreamUrl(streamUrl: String): VodDownloadItem? {
        val normalized = streamUrl.trim()
        // Matches on trimmed URLs and returns the first hit. Because enqueue prepends new items,
        // that hit is the newest one.
        return downloads.value.firstOrNull { it.streamUrl.trim() == normalized }
    }

    /**
     * Returns a playable URL only for completed items. A local file must still exist and be
     * non-empty; an SMB path is registered with the local proxy, and the proxy's URL is returned.
     */
    fun getLocalFileUrl(streamUrl: String): String? {
        val item = findByStreamUrl(streamUrl) ?: return null
        if (item.status != DownloadStatus.COMPLETED) return null
        val path = item.filePath
        return if (path.startsWith("smb://")) {
            val smbPath = path.removePrefix("smb://")
            app.dns.LocalStreamProxy.registerSmb(smbPath)
        } else {
            val file = File(path)
            if (!file.exists() || file.length() <= 0L) return null
            "file://${file.absolutePath}"
        }
    }

    /**
     * Each replacement runs in sequence on the previous result. "FR - Dune (2021) 1080p" becomes
     * "Dune (2021) 1080p", then "Dune ", and finally "dune".
     */
    fun normalizeTitle(raw: String): String {
        return raw
            .replace(prefixPattern, "")
            .replace(bracketPattern, " ")
            .replace(yearPattern, " ")
            .replace(qualityTagPattern, " ")
            .replace(nonAlnumPattern, " ")
            .trim()
            .lowercase()
    }

    /**
     * Tries an exact trimmed URL match first, then a normalized-title match. The optional maps act
     * as precomputed lookups; the title map must be keyed by normalizeTitle output.
     */
    fun findMatchingMovie(
        title: String,
        streamUrl: String,
        movies: ArrayList<VodMovie>,
        movieIdsByTitle: HashMap<String, VodMovie>? = null,
        movieIdsByUrl: HashMap<String, VodMovie>? = null
    ): VodMovie? {
        if (movies.isEmpty()) return null
        val normalizedUrl = streamUrl.trim()
        // SMB URLs point to the NAS copy, not to the catalogue stream, so they are matched only by
        // title.
        if (!normalizedUrl.startsWith("smb://")) {
            if (movieIdsByUrl == null) {
                movies.firstOrNull { it.streamUrl.trim() == normalizedUrl }?.let { return it }
            } else {
                movieIdsByUrl[normalizedUrl]?.let { return it }
            }
        }
        val normalizedTitle = normalizeTitle(title)
        // Titles that normalize to fewer than two characters are never matched, which avoids empty
        // or one-letter collisions.
        if (normalizedTitle.length >= 2) {
            if (movieIdsByTitle == null) {
                return movies.firstOrNull { normalizeTitle(it.name) == normalizedTitle }
            }
            return movieIdsByTitle[normalizedTitle]
        }
        return null
    }

    /**
     * Always updates the memory cache. It also stores the response under "nas_meta_<id>", and a
     * failed write leaves only the memory copy.
     */
    fun cacheMetadata(context: Context, movieId: String, response: VodDetailsResponse) {
        metadataCache[movieId] = response
        try {
            val prefs = context.getSharedPreferences("monkizz_vod_downloads_prefs", Context.MODE_PRIVATE)
            prefs.edit()
                .putString("nas_meta_$movieId", json.encodeToString(VodDetailsResponse.serializer(), response))
                .apply()
        } catch (t: Throwable) {
        }
    }

    /**
     * Returns false when the download is blocked, space is short, or the URL is blank. It returns
     * true both for a new item and for one already queued, downloading or completed.
     */
    fun enqueue(
        context: Context,
        title: String,
        streamUrl: String,
        posterUrl: String,
        isEpisode: Boolean = false,
        seriesName: String = "",
        season: Int = 0,
        episode: Int = 0,
        rating: String = "",
        forceNas: Boolean? = null
    ): Boolean {
        // The list must be loaded first, otherwise the duplicate check below would miss persisted
        // items.
        loadDownloads(context)
        if (streamUrl.isBlank()) return false

        // DVR PRIORITY RULE:
        // With a single allowed connection, an active DVR recording
        // takes priority and VOD downloads are blocked.
        if (connectionCount <= 1) {
            val activeDvr = DvrManager.activeRecording.value
            if (activeDvr != null && activeDvr.isActive) {
                Log.w("VodDownloadManager", "Blocked VOD download: active DVR recording in progress (1-connection protection)")
                return false
            }
        }

        SmbNasManager.ensureLoaded(context)
        // forceNas true still needs a configured NAS, false forces local storage, and null follows
        // the stored storage choice.
        val useNas = when (forceNas) {
            true -> SmbNasManager.settingsFlow.value.isConfigured
            false -> false
            null -> getStorageDir(context) == "smb://nas" && SmbNasManager.settingsFlow.value.isConfigured
        }

        if (useNas) {
            val freeSpace = SmbNasManager.freeSpaceFlow.value
            // An unknown NAS free space (null) lets the download proceed; only a known value under
            // 2 GB blocks it.
            if (freeSpace != null && freeSpace < 2_000_000_000L) {
                Log.w("VodDownloadManager", "Insufficient SMB NAS free space (< 2 GB)")
                return false
            }
        } else {
            val freeSpace = getFreeSpace(context)
            if (freeSpace < 1_000_000_000L) {
                Log.w("VodDownloadManager", "Insufficient free space (< 1 GB)")
                return false
            }
        }

        val normalizedTitle = title.trim().lowercase()
        val existingByUrl = findByStreamUrl(streamUrl)
        // A URL match of any status wins. A title match is sought only among completed,
        // downloading or queued items. A failed URL match fails the check below, so a new item
        // replaces it.
        val alreadyRunning = existingByUrl ?: downloads.value.firstOrNull {
            it.title.trim().lowercase() == normalizedTitle &&
                (it.status == DownloadStatus.COMPLETED || it.status == DownloadStatus.DOWNLOADING || it.status == DownloadStatus.QUEUED)
        }
        if (alreadyRunning != null &&
            (alreadyRunning.status == DownloadStatus.COMPLETED || alreadyRunning.status == DownloadStatus.DOWNLOADING || alreadyRunning.status == DownloadStatus.QUEUED)
        ) {
            return true
        }

        val extensionRaw = streamUrl.substringAfterLast('.', "mp4").substringBefore('?')
        val extension = if (extensionRaw.length in 2..5) extensionRaw else "mp4"
        // A millisecond timestamp plus the URL hash in base 36 keeps ids distinct across repeated
        // enqueues of the same URL.
        val id = "dl_${System.currentTimeMillis()}_${streamUrl.hashCode().toString(36)}"
        val safeTitle = title.replace(Regex("[^a-zA-Z0-9._-]"), "_")
        // Title capped at 38 sanitized characters, then the id keeps the name unique.
        val fileName = safeTitle.take(38) + "_" + id + "." + extension

        val relativePath = if (isEpisode) {
            // Falls back to the title text before " - S", drops characters invalid in file names,
            // joins words with dots, caps the result at 48 characters, and uses "Serie" when
            // nothing is left.
            val seriesFolder = seriesName.ifBlank { title.substringBefore(" - S") }
                .replace(Regex("[\\\\/:*?\"<>|]"), " ")
                .replace(Regex("\\s+"), " ")
                .replace(' ', '.')
                .take(48)
                .ifBlank { "Serie" }
            // Season 3 gives "Saison 03"; 0 or negative values become "Saison 01".
            val seasonFolder = "Saison ${season.coerceAtLeast(1).toString().padStart(2, '0')}"
            "Series/$seriesFolder/$seasonFolder/$fileName"
        } else {
            "Films/$fileName"
        }

        val finalPath = if (useNas) {
            "smb://$relativePath"
        } else {
            // Only the storage root is created here; the Films or Series subfolders are not.
            val storageDir = localStorageDir(context).apply {
                if (!exists()) mkdirs()
            }
            File(storageDir, relativePath).absolutePath
        }
        val output = VodDownloadItem(
            id = id,
            title = title,
            streamUrl = streamUrl,
            posterUrl = posterUrl,
            rating = rating,
            filePath = finalPath,
            status = DownloadStatus.QUEUED,
            isEpisode = isEpisode,
            seriesName = seriesName,
            season = season,
            episodeNum = episode
        )
        // Newest first. Any earlier item with exactly the same untrimmed URL is replaced.
        downloads.value = listOf(output) + downloads.value.filterNot { it.streamUrl == streamUrl }
        saveDownloads(context)
        startProcessing(context)
        return true
    }

    /**
     * Tells the service to stop a running transfer, deletes the file, and removes the item
     * whatever its status was.
     */
    fun cancel(context: Context, downloadId: String) {
        loadDownloads(context)
        val item = downloads.value.firstOrNull { it.id == downloadId } ?: return
        if (item.status == DownloadStatus.DOWNLOADING) {
            val intent = Intent(context, VodDownloadService::class.java).apply {
                action = "com.zenvato.streamtv.VOD_DL_CANCEL"
                putExtra("item_id", downloadId)
            }
            runCatching { context.startService(intent) }
        }

        // Delete file
        val filePath = item.filePath
        if (filePath.startsWith("smb://")) {
            val smbPath = filePath.removePrefix("smb://")
            // SMB deletion runs on its own thread so the caller is not blocked on the network.
            Thread(app.nas.smb.SmbDeleteTask(context, smbPath)).start()
        } else {
            // A failed local delete is ignored; the entry is still removed below.
            runCatching { File(filePath).delete() }
        }

        downloads.value = downloads.value.filterNot { it.id == downloadId }
        saveDownloads(context)
    }

    /**
     * Only FAILED or QUEUED items are reset to QUEUED with zero progress; other statuses are left
     * unchanged, yet the service is still started.
     */
    fun retry(context: Context, downloadId: String) {
        loadDownloads(context)
        downloads.value = downloads.value.map {
            if (it.id == downloadId && (it.status == DownloadStatus.FAILED || it.status == DownloadStatus.QUEUED)) {
                it.copy(status = DownloadStatus.QUEUED, downloadedBytes = 0L)
            } else {
                it
            }
        }
        saveDownloads(context)
        startProcessing(context)
    }

    /**
     * Unlike getLocalFileUrl, this checks neither status nor whether the file exists.
     */
    fun getPlaybackUrl(item: VodDownloadItem): String {
        val path = item.filePath
        return if (path.startsWith("smb://")) {
            val smbPath = path.removePrefix("smb://")
            app.dns.LocalStreamProxy.registerSmb(smbPath)
        } else {
            "file://$path"
        }
    }

    fun persistDownloads(context: Context) {
        saveDownloads(context)
    }

    fun hasActiveDownloads(): Boolean {
        return downloads.value.any { it.status == DownloadStatus.DOWNLOADING || it.status == DownloadStatus.QUEUED }
    }

    /**
     * Replaces status and byte counts for the matching id. Passing persist false lets frequent
     * updates skip the preferences write.
     */
    fun updateProgress(context: Context, downloadId: String, status: DownloadStatus, downloadedBytes: Long, totalBytes: Long, persist: Boolean) {
        downloads.value = downloads.value.map {
            if (it.id == downloadId) {
                it.copy(
                    status = status,
                    downloadedBytes = downloadedBytes,
                    totalBytes = totalBytes
                )
            } else {
                it
            }
        }
        if (persist) saveDownloads(context)
    }

    /**
     * Android O and later need a foreground start for a service launched this way. Start failures
     * are swallowed, so queued items simply wait.
     */
    private fun startProcessing(context: Context) {
        val intent = Intent(context, VodDownloadService::class.java).apply {
            action = "com.zenvato.streamtv.VOD_DL_PROCESS"
        }
        runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                compat.ForegroundServiceStarter.startForegroundService(context, intent)
            } else {
                context.startService(intent)
            }
        }
    }
}
