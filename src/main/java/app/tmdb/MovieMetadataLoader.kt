/*
 * Turns a movie title, an optional year and an optional numeric id into a TmdbMediaMeta. It checks
 * a shared cache first, then the TMDB movie details endpoint when the id is positive, and then the
 * TMDB movie search. The title is normalized with MetadataLookup.parseTitle, and the normalized
 * title plus year form the key into MetadataLookup.movieIndex. load both reads and writes that
 * index. Each successful fetch stores its result there and calls MetadataLookup.restartRefresh
 * before returning, while failures fall back to whatever was cached.
 */
package app.tmdb

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

internal class MovieMetadataLoader(
    private val title: String,
    private val year: String?,
    private val tmdbId: Int?,
    private val forceRefresh: Boolean
) {

    /**
     * Returns null only when the title is too short and no positive id exists, or when nothing was
     * cached and no lookup succeeded.
     */
    fun load(): TmdbMediaMeta? {
        val parsed = MetadataLookup.parseTitle(title)
        val cleanTitle = parsed.first
        var cleanYear = parsed.second

        // The caller's year is used only when the title yielded none, and only if its first four
        // characters look like 19xx or 20xx; " 2014-05-01" becomes "2014", while "1899" is
        // ignored.
        if (cleanYear == null && year != null) {
            val y = year.trim().take(4)
            if (y.matches(Regex("(19|20)\\d{2}"))) cleanYear = y
        }

        // A title shorter than two characters can still be looked up when a positive id is given.
        if (cleanTitle.length < 2 && (tmdbId == null || tmdbId <= 0)) return null

        // A title parsed to "Alien" with 1979 keys as "alien_1979", and with no year as "alien_",
        // so these are separate entries.
        val cacheKey = "${cleanTitle.lowercase()}_${cleanYear ?: ""}"
        val cached = MetadataLookup.movieIndex[cacheKey]
        // With forceRefresh, a cached entry is bypassed only when its cast is null or blank.
        if (cached != null && (!forceRefresh || !cached.cast.isNullOrBlank())) return cached

        try {
            if (tmdbId != null && tmdbId > 0) {
                 val url = "https://api.themoviedb.org/3/movie/$tmdbId?api_key=YOUR_TMDB_API_KEY&language=fr-FR"
                 val conn = URL(url).openConnection() as HttpURLConnection
                 conn.connectTimeout = 3500
                 conn.readTimeout = 3500
                 conn.setRequestProperty("User-Agent", "MonkizzPlay/2.14")
                 // A non-200 response falls through to the title search below.
                 if (conn.responseCode == 200) {
                     val body = conn.inputStream.bufferedReader().use { it.readText() }
                     val d = JSONObject(body)
                     val id = d.optInt("id", tmdbId)
                     val mTitle = d.optString("title", cleanTitle).ifBlank { cleanTitle }
                     // The literal text "null" is treated as absent, just like blank text.
                     val posterPath = d.optString("poster_path", "").let { if (it.isBlank() || it == "null") null else it }
                     val backdropPath = d.optString("backdrop_path", "").let { if (it.isBlank() || it == "null") null else it }
                     // Ratings of zero or less become null; 6.78 formats as "6.8", with the US
                     // locale forcing a dot separator.
                     val rating = d.optDouble("vote_average", 0.0).let { if (it > 0) String.format(java.util.Locale.US, "%.1f", it) else null }
                     val overview = d.optString("overview", "").let { if (it.isBlank() || it == "null") null else it }
                     val releaseDate = d.optString("release_date", "").let { if (it.isBlank() || it == "null") null else it }

                     // On the id path, cast is refetched whenever forceRefresh is set; otherwise
                     // the cached cast is carried over.
                     val cast = if (forceRefresh && id > 0) MetadataLookup.fetchCast(id, "movie") else cached?.cast

                     val meta = TmdbMediaMeta(
                         id = id,
                         title = mTitle,
                         posterPath = if (posterPath != null) "https://image.tmdb.org/t/p/w500" + posterPath else null,
                         backdropPath = if (backdropPath != null) "https://image.tmdb.org/t/p/w1280" + backdropPath else null,
                         rating = rating,
                         overview = overview,
                         cast = cast,
                         releaseDate = releaseDate
                     )
                     MetadataLookup.movieIndex[cacheKey] = meta
                     MetadataLookup.restartRefresh()
                     return meta
                 }
            }

            val encodedTitle = URLEncoder.encode(cleanTitle, "UTF-8")
            val yearParam = if (cleanYear != null && !cleanYear.isBlank()) "&year=$cleanYear" else ""

            var arr = fetchSearchResults(encodedTitle, yearParam)

            // Retry without the year filter when the filtered search found nothing
            if (arr == null || arr.length() == 0) {
                if (yearParam.isNotEmpty()) {
                    arr = fetchSearchResults(encodedTitle, "")
                }
            }

            if (arr != null && arr.length() > 0) {
                val d = MetadataLookup.pickBestMatch(arr, cleanTitle, cleanYear, isSeries = false, rawTitle = title)
                val id = d.optInt("id", 0)
                val mTitle = d.optString("title", cleanTitle).ifBlank { cleanTitle }
                val posterPath = d.optString("poster_path", "").let { if (it.isBlank() || it == "null") null else it }
                val backdropPath = d.optString("backdrop_path", "").let { if (it.isBlank() || it == "null") null else it }
                val rating = d.optDouble("vote_average", 0.0).let { if (it > 0) String.format(java.util.Locale.US, "%.1f", it) else null }
                val overview = d.optString("overview", "").let { if (it.isBlank() || it == "null") null else it }
                val releaseDate = d.optString("release_date", "").let { if (it.isBlank() || it == "null") null else it }

                // The search path refetches cast only when forceRefresh is set and the cached cast
                // is also missing.
                val cast = if (forceRefresh && id > 0 && cached?.cast.isNullOrBlank()) MetadataLookup.fetchCast(id, "movie") else cached?.cast

                val meta = TmdbMediaMeta(
                    id = id,
                    title = mTitle,
                    posterPath = if (posterPath != null) "https://image.tmdb.org/t/p/w500" + posterPath else null,
                    backdropPath = if (backdropPath != null) "https://image.tmdb.org/t/p/w1280" + backdropPath else null,
                    rating = rating,
                    overview = overview,
                    cast = cast,
                    releaseDate = releaseDate,
                    genreIds = MetadataLookup.extractGenres(d)
                )
                MetadataLookup.movieIndex[cacheKey] = meta
                MetadataLookup.restartRefresh()
                return meta
            }
        } catch (e: Exception) {
            // Failures in either request or in JSON parsing land here, and the method then returns
            // the cached value.
            Log.w("TmdbActorHelper", "searchMovieMetadata error for $title: ${e.message}")
        }

        // Also reached after an empty search or a non-200 response, returning the cached entry or
        // null.
        return cached
    }

    companion object {
        private fun fetchSearchResults(encodedTitle: String, yearParam: String): JSONArray? {
            // encodedTitle must already be URL-encoded, and yearParam is either empty or a
            // complete "&year=" fragment.
            val searchUrl = "https://api.themoviedb.org/3/search/movie?api_key=YOUR_TMDB_API_KEY&query=$encodedTitle&language=fr-FR$yearParam"
            val conn = URL(searchUrl).openConnection() as HttpURLConnection
            conn.connectTimeout = 3500
            conn.readTimeout = 3500
            conn.setRequestProperty("User-Agent", "MonkizzPlay/2.14")

            if (conn.responseCode == 200) {
                 val body = conn.inputStream.bufferedReader().use { it.readText() }
                 // Yields null when the body has no results array, which load handles the same way
                 // as an empty result.
                 return JSONObject(body).optJSONArray("results")
            }
            return null
        }
    }
}
