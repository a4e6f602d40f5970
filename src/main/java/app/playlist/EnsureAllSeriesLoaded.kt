/*
 * Loads the full series list from a gzip-compressed JSON cache on disk or from the API, drops
 * series whose category is hidden, and publishes the result to the repository's series state and
 * per-category map. invoke tries the cache first, unless the reload is forced or the profile is a
 * kids profile, and returns early on a non-empty hit without touching the network. Otherwise it
 * fetches from the API, publishes, writes the cache and refreshes recent additions. The
 * repository's isRefreshing flag is cleared on every path.
 */
package app.playlist

import android.util.Log
import com.zenvato.streamtv.data.model.SeriesItem
import java.io.File
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

internal class EnsureAllSeriesLoaded(
    private val repository: PlaylistRepository,
    private val forceReload: Boolean,
) {
    /**
     * Errors from the cache, the API or publishing are logged as warnings and swallowed, so
     * callers never see an exception.
     */
    suspend operator fun invoke() {
        try {
            val hidden = repository.hiddenCategoryIds.value
            // Cache local d'abord, sauf rechargement forcé ou profil enfant.
            if (!forceReload && !repository.isKidsProfile()) {
                // A cache that filters down to nothing counts as a miss and falls through to the
                // API.
                val disk = readSeriesCache()?.let { filterHidden(it, hidden) }
                if (!disk.isNullOrEmpty()) {
                    publish(disk)
                    Log.i("PlaylistRepository",
                        "ensureAllSeriesLoaded: ${disk.size} séries chargées depuis cache local.")
                    repository.refreshRecentAdditions()
                    return
                }
            }
            Log.i("PlaylistRepository",
                "ensureAllSeriesLoaded: Début du chargement complet des séries...")
            // getOrNull turns a failed result into null, so a failed fetch ends the call with
            // nothing published or cached.
            val series = repository.api.getSeries(
                repository.serverUrl, repository.username, repository.password, null,
            ).getOrNull()?.let { filterHidden(it, hidden) }
            if (!series.isNullOrEmpty()) {
                publish(series)
                // The cache holds the already-filtered list, so series hidden at write time come
                // back only after a later API load.
                writeSeriesCache(series)
                repository.refreshRecentAdditions()
                val withCast = series.count { !it.cast.isNullOrBlank() }
                Log.i("PlaylistRepository",
                    "ensureAllSeriesLoaded: ${series.size} séries indexées (dont $withCast avec cast) pour la recherche globale.")
            }
        } catch (e: Exception) {
            Log.w("PlaylistRepository", "ensureAllSeriesLoaded warning: ${e.message}")
        } finally {
            // Cleared here so the early return from the cache branch also resets it.
            repository.isRefreshing.set(false)
        }
    }

    private fun readSeriesCache(): List<SeriesItem>? {
        val cacheFile = PlaylistRepository.cacheFile(repository, "series")
        // Files under 16 bytes count as absent, and any decode error yields null, so a corrupt
        // cache falls back to the API.
        if (cacheFile == null || !cacheFile.exists() || cacheFile.length() < 16L) return null
        return runCatching {
            GZIPInputStream(cacheFile.inputStream().buffered()).use { input ->
                repository.json.decodeFromStream(ListSerializer(SeriesItem.serializer()), input)
            }
        }.getOrNull()
    }

    // Écriture via un fichier temporaire ; les erreurs d'écriture sont ignorées.
    private fun writeSeriesCache(series: List<SeriesItem>) {
        val cacheFile = PlaylistRepository.cacheFile(repository, "series") ?: return
        runCatching {
            // The target file is touched only by the rename after the stream has closed, so an
            // exception mid-write leaves the previous cache as it was.
            val tmpFile = File(cacheFile.parentFile, "${cacheFile.name}.tmp")
            GZIPOutputStream(tmpFile.outputStream().buffered()).use { output ->
                repository.json.encodeToStream(ListSerializer(SeriesItem.serializer()), series, output)
            }
            tmpFile.renameTo(cacheFile)
        }
    }

    /**
     * Series with a null or blank categoryId are always kept; with hidden = {"7"}, items in "3",
     * null or "" stay and items in "7" go.
     */
    private fun filterHidden(list: List<SeriesItem>, hidden: Set<String>): List<SeriesItem> {
        if (hidden.isEmpty()) return list
        return list.filter { it.categoryId.isNullOrBlank() || it.categoryId !in hidden }
    }

    private fun publish(series: List<SeriesItem>) {
        repository.seriesState.value = series
        // Uncategorised series group under "" and are skipped; putIfAbsent keeps lists already
        // stored, so only categories not yet loaded are filled.
        val byCategory = series.groupBy { it.categoryId ?: "" }
        for ((catId, items) in byCategory) {
            if (catId.isEmpty()) continue
            repository.seriesByCategory.putIfAbsent(catId, items)
        }
    }
}
