package app.playlist

import android.util.Log
import com.zenvato.streamtv.data.model.MediaItem
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

/**
 * Cache-first loader for the full, flat live channel list.
 *
 * Resolution order:
 *  1. local cache file ([PlaylistRepository.cacheFile] with the "live" key),
 *     unless [forceRefresh] is set or the kids profile is active;
 *  2. network, when the cache is skipped, missing, unreadable or empty after
 *     filtering. A successful network result is written back to the cache.
 */
internal class LiveChannelsLoader(
    private val repository: PlaylistRepository,
    private val forceRefresh: Boolean,
) {

    /**
     * Single entry point: loads, filters out hidden categories, indexes and
     * (after a network fetch) caches every live channel. Failures are logged,
     * and [PlaylistRepository.loadingFlag] is always cleared at the end.
     */
    suspend fun load() {
        try {
            // Read once, so the cache path and the network path filter with the same set.
            val hiddenIds = repository.hiddenCategoryIds.value
            // Cache-first (profil adulte seulement) : pas d'appel réseau si une
            // copie non vide existe sur disque.
            if (!forceRefresh && !repository.isKidsProfile()) {
                val cached = readCache()
                val hit = filterExcluded(cached, hiddenIds)
                if (!hit.isNullOrEmpty()) {
                    indexChannels(hit)
                    Log.i(
                        "PlaylistRepository",
                        "ensureAllLiveChannelsLoaded: ${hit.size} chaînes chargées depuis cache local."
                    )
                    return
                }
            }

            Log.i("PlaylistRepository", "ensureAllLiveChannelsLoaded: Début du chargement complet des chaînes...")

            // getOrNull turns a failed fetch into null, which returns below and leaves the
            // existing cache file untouched.
            val raw = repository.remoteSource.getLiveStreams(
                repository.serverUrl,
                repository.username,
                repository.password,
                category = null
            ).getOrNull()
            // Filtre AVANT indexation ET avant l'écriture disque (le cache ne doit
            // jamais re-persister des catégories masquées).
            val all = filterExcluded(raw, hiddenIds) ?: return

            // An empty network result is neither indexed nor written, so it never replaces a
            // non-empty cache.
            if (all.isNullOrEmpty()) return

            indexChannels(all)
            writeCache(all)

            Log.i("PlaylistRepository", "ensureAllLiveChannelsLoaded: ${all.size} chaînes indexées pour la recherche globale.")
        } catch (e: Exception) {
            Log.w("PlaylistRepository", "ensureAllLiveChannelsLoaded warning: ${e.message}")
        } finally {
            // Runs on the early returns too, including the cache hit.
            repository.loadingFlag.set(false)
        }
    }

    /** Place la liste (déjà filtrée) dans le pool et dans le cache par catégorie. */
    private fun indexChannels(all: List<MediaItem>) {
        repository.channels.publish(all)
        // Channels without a category are grouped under "" and skipped below, but stay in the
        // published pool.
        val map = all.groupBy { it.categoryId ?: "" }
        for ((catId, items) in map) {
            if (catId.isEmpty()) continue
            // Existing per-category entries are kept; only missing categories are filled.
            if (!repository.categoryChannelsCache.containsKey(catId)) repository.categoryChannelsCache[catId] = items
        }
    }

    // ── Cache disque (toute la liste live) ────────────────────
    // Lecture synchrone ; toute erreur de lecture revient à "pas de cache".
    private fun readCache(): List<MediaItem>? {
        val f = PlaylistRepository.cacheFile(repository, "live")
        // Files shorter than 16 bytes are treated as absent and are never decoded.
        if (f == null || !f.exists() || f.length() < 16L) return null
        return try {
            GZIPInputStream(BufferedInputStream(f.inputStream(), 8192)).use { gz ->
                repository.json.decodeFromStream(
                    ListSerializer(MediaItem.serializer()),
                    gz
                )
            }
        } catch (e: Throwable) { null }
    }

    // Écrit dans un fichier .tmp puis le renomme ; un échec d'écriture est ignoré.
    private fun writeCache(list: List<MediaItem>) {
        val f = PlaylistRepository.cacheFile(repository, "live") ?: return
        try {
            // The full list is written to a temporary file first, so the cache file is replaced
            // only after the stream has closed.
            val tmp = File(f.parentFile, f.name + ".tmp")
            GZIPOutputStream(BufferedOutputStream(tmp.outputStream(), 8192)).use { gz ->
                repository.json.encodeToStream(
                    ListSerializer(MediaItem.serializer()),
                    list, gz
                )
            }
            tmp.renameTo(f)
        } catch (e: Throwable) { }
    }

    /**
     * Channels with a null or blank category are never hidden; an empty set returns the list
     * unchanged.
     */
    private fun filterExcluded(list: List<MediaItem>?, hiddenIds: Set<String>): List<MediaItem>? =
        list?.let { if (hiddenIds.isEmpty()) it else it.filter { c -> c.categoryId.isNullOrBlank() || c.categoryId !in hiddenIds } }
}
