/*
 * Loads the VOD movie list into the repository, serving a gzip-compressed JSON cache file when no
 * forced refresh or sync is due, and otherwise fetching from the API with a fallback endpoint.
 * Either path drops movies in hidden categories, stores the list in allMovies, fills
 * moviesByCategory and refreshes recent additions. A network load also rewrites the cache file and
 * records the sync time in memory and in preferences. Exceptions are logged and swallowed.
 */
package app.playlist

import android.util.Log
import com.zenvato.streamtv.data.model.VodMovie
import java.io.File
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.json.encodeToStream

class MovieCacheLoader(
    private val repository: PlaylistRepository,
    private val force: Boolean,
) {
    suspend fun load() {
        val r = repository
        try {
            val hiddenSet = r.hiddenCategoryIds.value
            // The cache is read only when not forced and no sync is due; a missing, unreadable or
            // empty cache falls through to the network load.
            if (!force && !r.isSyncDue()) {
                val cached = readCache(r)?.let { filterHidden(it, hiddenSet) }
                if (!cached.isNullOrEmpty()) {
                    r.allMovies.set(cached)
                    groupIntoCache(r, cached)
                    Log.i("PlaylistRepository", "ensureAllMoviesLoaded: ${cached.size} films chargés depuis cache local.")
                    r.refreshRecentAdditions()
                    r.errorFlag.set(false)
                    return
                }
            }
            Log.i("PlaylistRepository", "ensureAllMoviesLoaded: Début du chargement complet des films...")
            // A failed result or an empty list from loadVodStreams triggers the getVodMovies
            // fallback.
            val rawList = r.api.loadVodStreams(r.serverUrl, r.username, r.password).getOrNull()
                ?.takeIf { it.isNotEmpty() }
                ?: run {
                    Log.w("PlaylistRepository", "ensureAllMoviesLoaded: Fallback vers Ktor getVodStreams...")
                    r.api.getVodMovies(r.serverUrl, r.username, r.password, null).getOrNull()
                }
            val rawFiltered = rawList?.let { filterHidden(it, hiddenSet) }
            // When both fetches fail or filtering leaves nothing, allMovies and the cache file
            // stay untouched.
            if (rawFiltered.isNullOrEmpty()) {
                Log.e("PlaylistRepository", "ensureAllMoviesLoaded: Impossible de charger les films (liste vide ou échec réseau).")
                return
            }
            r.allMovies.set(rawFiltered)
            groupIntoCache(r, rawFiltered)
            writeCache(r, rawFiltered)
            r.refreshRecentAdditions()
            val now = System.currentTimeMillis()
            r.lastSyncCheck.value = now
            // The sync time is stored per profile and only after a network load, so cache hits
            // never push it forward.
            r.prefs?.edit()?.putLong("last_sync_ts_${r.getProfileId()}", now)?.apply()
            val withCast = rawFiltered.count { !it.cast.isNullOrBlank() }
            Log.i("PlaylistRepository", "ensureAllMoviesLoaded: ${rawFiltered.size} films indexés (dont $withCast avec cast) pour la recherche globale.")
        } catch (e: Exception) {
            Log.e("PlaylistRepository", "ensureAllMoviesLoaded CRASH: ${e.message}", e)
        } finally {
            // This runs on every exit, including the early returns and caught exceptions.
            r.errorFlag.set(false)
        }
    }

    /**
     * The list is returned unchanged when nothing is hidden; movies with a null or blank
     * categoryId are always kept. Example: with hidden {"5"}, movies in categories "5", null and
     * "7" leave null and "7".
     */
    private fun filterHidden(list: List<VodMovie>?, hidden: Set<String>): List<VodMovie>? =
        list?.takeIf { hidden.isNotEmpty() }
            ?.filterNot { !it.categoryId.isNullOrBlank() && it.categoryId in hidden }
            ?: list

    /**
     * A null categoryId groups under the empty key and is skipped; categories already in
     * moviesByCategory keep their existing list.
     */
    private fun groupIntoCache(r: PlaylistRepository, rawList: List<VodMovie>) {
        rawList
            .groupBy { it.categoryId ?: "" }
            .forEach { (catId, movies) ->
                if (catId.isNotEmpty() && !r.moviesByCategory.containsKey(catId)) {
                    r.moviesByCategory.put(catId, movies)
                }
            }
    }

    private fun readCache(r: PlaylistRepository): List<VodMovie>? = runCatching {
        val f = PlaylistRepository.cacheFile(r, "movies")
        // Files under 16 bytes are treated as absent, and any decoding exception also yields null.
        if (f == null || !f.exists() || f.length() < 16L) return@runCatching null
        @OptIn(ExperimentalSerializationApi::class)
        GZIPInputStream(f.inputStream().buffered()).use {
            r.json.decodeFromStream(ListSerializer(VodMovie.serializer()), it)
        }
    }.getOrNull()

    private fun writeCache(r: PlaylistRepository, list: List<VodMovie>) {
        runCatching {
            val f = PlaylistRepository.cacheFile(r, "movies") ?: return@runCatching
            // Written to a temporary file first, then moved over the cache file
            val tmp = File(f.parentFile, f.name + ".tmp")
            @OptIn(ExperimentalSerializationApi::class)
            GZIPOutputStream(tmp.outputStream().buffered()).use {
                r.json.encodeToStream(ListSerializer(VodMovie.serializer()), list, it)
            }
            tmp.renameTo(f)
        }
    }
}
