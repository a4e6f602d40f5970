/*
 * Serializes MetadataLookup's movie and series indexes into one JSON object under "movies" and
 * "series" after a two-second delay. It writes the text to a sibling ".tmp" file, then renames
 * that file over the target. runCatching swallows any failure during the write.
 */
package app.tmdb

import java.io.File
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

class CacheSaveJob(
    private val scope: CoroutineScope,
    private val file: File
) {
    suspend fun run() {
        kotlinx.coroutines.delay(2000)
        runCatching {
            val root = JSONObject()
            root.put("movies", toJson(MetadataLookup.movieIndex))
            root.put("series", toJson(MetadataLookup.seriesIndex))
            // Writing the whole text to the temporary file before the rename means the target is
            // only touched once the full content exists.
            val tmpFile = File(file.parentFile, file.name + ".tmp")
            tmpFile.writeText(root.toString())
            tmpFile.renameTo(file)
        }
    }
    companion object {
        fun toJson(map: ConcurrentHashMap<String, TmdbMediaMeta>): JSONObject {
            val obj = JSONObject()
            // Each index is capped at 1500 rows, taken in the map's iteration order. Null fields
            // are omitted rather than written as null.
            map.entries.take(1500).forEach { (key, meta) ->
                val row = JSONObject()
                row.put("id", meta.tmdbId)
                row.put("t", meta.title)
                meta.posterUrl?.let { row.put("p", it) }
                meta.backdropUrl?.let { row.put("b", it) }
                meta.rating?.let { row.put("r", it) }
                meta.plot?.let { row.put("o", it) }
                meta.cast?.let { row.put("c", it) }
                meta.releaseDate?.let { row.put("d", it) }
                meta.ageRating?.let { row.put("age", it.toInt()) }
                obj.put(key, row)
            }
            return obj
        }
    }
}
