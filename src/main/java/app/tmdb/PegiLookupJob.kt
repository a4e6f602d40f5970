/*
 * Resolves a numeric age rating for a title and returns -1 when none is found. The normalized
 * title is served from MetadataLookup.titleYears when cached. Otherwise, under fetchLimiter, it
 * searches for the full title and up to two shortened variants, checking the first five movie or
 * tv results of each. A certification from MetadataLookup takes precedence, and genre ids give a
 * fallback. Every completed search, including a -1 outcome, is stored in titleYears.
 */
package app.tmdb

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONObject

class PegiLookupJob(
    private val title: String
) {
    suspend fun run(): Int {
        val cleanTitle = MetadataLookup.cleanTitle(title)
        val titleKey = MetadataLookup.normalizeTitle(cleanTitle)
        // Keys shorter than two characters are neither looked up nor cached.
        if (titleKey.length < 2) return -1
        // Answering from the cache before taking a permit avoids waiting on the limiter.
        MetadataLookup.titleYears[titleKey]?.let { return it }

        MetadataLookup.fetchLimiter.acquire()
        return try {
            // Another lookup may have filled the cache while waiting
            MetadataLookup.titleYears[titleKey]?.let { return it }
            var result = -1
            
            // For "Alpha: Beta" this yields "Alpha". The variant is dropped when shorter than
            // three characters or equal to the whole title, as happens when there is no colon.
            val colonSplit = cleanTitle.substringBefore(':').trim().takeIf { it.length >= 3 && it != cleanTitle }
            val dashSplit = cleanTitle.substringBefore(" - ").trim().takeIf { it.length >= 3 && it != cleanTitle }
            
            // List order sets priority, so the full title is searched first; distinct removes a
            // variant that equals another.
            val variants = listOf(cleanTitle, colonSplit, dashSplit)
                .filterNotNull()
                .distinct()
                
            searchVariants@ for (variant in variants) {
                val query = URLEncoder.encode(variant, "UTF-8")
                val url = "https://api.themoviedb.org/3/search/multi?api_key=YOUR_TMDB_API_KEY&query=$query&language=fr-FR"
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = 3000
                connection.readTimeout = 3000
                connection.setRequestProperty("User-Agent", "ExampleApp/2.14")
                
                // A non-200 answer moves on to the next variant instead of failing the whole
                // lookup.
                if (connection.responseCode != HttpURLConnection.HTTP_OK) continue@searchVariants
                
                val responseBody = connection.inputStream.bufferedReader().use { it.readText() }
                val json = JSONObject(responseBody)
                val results = json.optJSONArray("results") ?: continue@searchVariants
                
                val limit = Math.min(results.length(), 5)
                for (i in 0 until limit) {
                    val resultObj = results.getJSONObject(i)
                    val mediaType = resultObj.optString("media_type", "")
                    if (mediaType != "movie" && mediaType != "tv") continue
                    
                    val id = resultObj.optInt("id", 0)
                    if (id <= 0) continue
                    
                    val pegi = if (mediaType == "movie") {
                        MetadataLookup.fetchMovieCertification(id)
                    } else {
                        MetadataLookup.fetchTvCertification(id)
                    }
                    if (pegi != null) {
                        result = pegi
                        break
                    }
                    
                    // This line is reached only when no certification was found; a result without
                    // genre ids is then skipped.
                    val genres = resultObj.optJSONArray("genre_ids") ?: continue
                    val genreIds = (0 until genres.length()).mapTo(linkedSetOf()) { genres.getInt(it) }
                    
                    // Skip horror, crime, thriller and war results
                    if (
                        27 in genreIds ||
                        80 in genreIds ||
                        53 in genreIds ||
                        10752 in genreIds
                    ) {
                        continue
                    }
                    
                    // Kids content
                    if (10762 in genreIds) {
                        result = 3
                        break
                    }
                    
                    // Family content or animated comedy
                    if (10751 in genreIds || (16 in genreIds && 35 in genreIds)) {
                        result = 7
                        break
                    }
                }
                // The search stops at the first variant that produced a rating of 0 or more.
                if (result >= 0) break@searchVariants
            }
            MetadataLookup.titleYears[titleKey] = result
            result
        } catch (e: Exception) {
            // Exceptions such as timeouts return -1 without writing the cache, so a later call
            // searches again.
            Log.w("TmdbActorHelper", "resolveEpgProgramPegi error for $title: ${e.message}")
            -1
        } finally {
            MetadataLookup.fetchLimiter.release()
        }
    }
}
