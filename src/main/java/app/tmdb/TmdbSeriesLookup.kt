/*
 * Resolves one TV series title to a TmdbMediaMeta, checking MetadataLookup.seriesIndex before
 * contacting TMDB. load derives a search name and year from the title. When tvId is positive, it
 * fetches that show directly. If that is skipped or does not answer 200, it falls back to a
 * keyword search, filtered by year when one is known. Both successful paths build the metadata the
 * same way, store it in the shared index under the same key and then call
 * MetadataLookup.restartRefresh. Any failure returns whatever entry was cached before.
 */
package app.tmdb

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * TMDB search for a single TV series (search/tv).
 *
 * Returns normalized [TmdbMediaMeta] (title, posters, plot, …), using an in-memory cache.
 * If [tvId] is provided, fetches the exact show by ID instead of a keyword search.
 */
internal class TmdbSeriesLookup(
    private val title: String,
    private val firstAirYear: String?,
    private val tvId: Int?,
    private val forceRefresh: Boolean,
) {

    fun load(): TmdbMediaMeta? {
        val (searchName, rawYear) = MetadataLookup.parseTitle(title)
        // Prefer the year extracted from the title, otherwise use firstAirYear if it looks like 19xx/20xx
        val year: String? = rawYear
            ?: firstAirYear?.let {
                // Only the first four trimmed characters are checked, so "2019-03-15" yields
                // "2019", while "1899" or "n/a" give no year.
                val clean = it.trim().take(4)
                if (Pattern.compile("(19|20)\\d{2}").matcher(clean).matches()) clean else null
            }

        // Skip queries that are too short unless a tvId is given
        if (searchName.length < 2 && (tvId == null || tvId <= 0)) return null

        // The key comes from the parsed name only, so the ID and keyword paths share one entry.
        // Titles that parse to the same name in any letter case also share it, whatever tvId is
        // given.
        val key = searchName.lowercase()
        val cached = MetadataLookup.seriesIndex[key]
        // Without forceRefresh, any cached entry is returned, even one whose cast is null.
        if (cached != null && !forceRefresh) return cached
        // When refreshing, re-use the cached entry if it already has a cast
        if (cached != null && forceRefresh && !cached.cast.isNullOrBlank()) return cached

        try {
            // If we have a tvId, fetch the exact show directly
            if (tvId != null && tvId > 0) {
                val url = "https://api.themoviedb.org/3/tv/$tvId" +
                    "?api_key=YOUR_TMDB_API_KEY&language=fr-FR"
                val conn = URL(url).openConnection() as HttpURLConnection
                conn.connectTimeout = 3500
                conn.readTimeout = 3500
                conn.setRequestProperty("User-Agent", "MonkizzPlay/2.14")
                // Any non-200 status is not an error here: control falls through to the keyword
                // search below.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val body = conn.inputStream.bufferedReader().use { it.readText() }
                    val res = JSONObject(body)
                    // If the response lacks an id, the requested tvId is kept.
                    val showId = res.optInt("id", tvId)
                    val name = res.optString("name", searchName).takeIf { it.isNotBlank() } ?: searchName
                    // Both blank values and the literal text "null" become null here, so no image
                    // URL is built from them.
                    val posterRaw = res.optString("poster_path", "").takeIf { it.isNotBlank() && it != "null" }
                    val backdropRaw = res.optString("backdrop_path", "").takeIf { it.isNotBlank() && it != "null" }
                    // Formats to one decimal with a dot separator whatever the device locale, e.g.
                    // 7.456 gives "7.5". A zero or missing average becomes null.
                    val rating = res.optDouble("vote_average", 0.0).let { if (it > 0) "%.1f".format(Locale.US, it) else null }
                    val plot = res.optString("overview", "").takeIf { it.isNotBlank() && it != "null" }
                    val releaseDate = res.optString("first_air_date", "").takeIf { it.isNotBlank() && it != "null" }
                    // A forced refresh reaches this point only when the cached cast is blank or
                    // nothing is cached, so it fetches the cast anew. Otherwise the cached cast,
                    // possibly null, is carried over.
                    val cast: String? = when {
                        forceRefresh && showId > 0 -> MetadataLookup.fetchCast(showId, "tv")
                        cached != null -> cached.cast
                        else -> null
                    }
                    val meta = TmdbMediaMeta(
                        id           = showId,
                        title        = name,
                        posterUrl    = posterRaw?.let { "https://image.tmdb.org/t/p/w500" + it },
                        backdropUrl  = backdropRaw?.let { "https://image.tmdb.org/t/p/w1280" + it },
                        rating       = rating,
                        plot         = plot,
                        cast         = cast,
                        releaseDate  = releaseDate,
                        genres       = MetadataLookup.extractGenres(res)
                    )
                    MetadataLookup.seriesIndex[key] = meta
                    MetadataLookup.restartRefresh()
                    return meta
                }
            }

            // Fallback: keyword search
            val encoded = URLEncoder.encode(searchName, "UTF-8")
            // With year "2019" this appends "&first_air_date_year=2019". With no year, results are
            // not filtered by date.
            val yearParam = if (!year.isNullOrBlank()) "&first_air_date_year=$year" else ""
            val url = "https://api.themoviedb.org/3/search/tv" +
                "?api_key=YOUR_TMDB_API_KEY" +
                "&query=$encoded" +
                "&language=fr-FR" +
                yearParam
            val conn = URL(url).openConnection() as HttpURLConnection
            conn.connectTimeout = 3500
            conn.readTimeout = 3500
            conn.setRequestProperty("User-Agent", "MonkizzPlay/2.14")
            if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                val body = conn.inputStream.bufferedReader().use { it.readText() }
                val results = JSONObject(body).optJSONArray("results")
                if (results != null && results.length() > 0) {
                    // The choice among several hits is left to pickBestMatch, which also receives
                    // the year and the unparsed title.
                    val first = MetadataLookup.pickBestMatch(results, searchName, year, true, title)
                    // A missing id gives 0, which keeps the cast fetch below from running.
                    val showId = first.optInt("id", 0)
                    val name = first.optString("name", searchName).takeIf { it.isNotBlank() } ?: searchName
                    val posterRaw = first.optString("poster_path", "").takeIf { it.isNotBlank() && it != "null" }
                    val backdropRaw = first.optString("backdrop_path", "").takeIf { it.isNotBlank() && it != "null" }
                    val rating = first.optDouble("vote_average", 0.0).let { if (it > 0) "%.1f".format(Locale.US, it) else null }
                    val plot = first.optString("overview", "").takeIf { it.isNotBlank() && it != "null" }
                    val releaseDate = first.optString("first_air_date", "").takeIf { it.isNotBlank() && it != "null" }
                    // A non-blank cached cast is preferred, and a network cast fetch happens only
                    // on a forced refresh with a usable id.
                    val cast: String? = when {
                        forceRefresh && showId > 0 -> cached?.cast?.takeIf { it.isNotBlank() }
                            ?: MetadataLookup.fetchCast(showId, "tv")
                        else -> cached?.cast
                    }
                    val meta = TmdbMediaMeta(
                        id           = showId,
                        title        = name,
                        posterUrl    = posterRaw?.let { "https://image.tmdb.org/t/p/w500" + it },
                        backdropUrl  = backdropRaw?.let { "https://image.tmdb.org/t/p/w1280" + it },
                        rating       = rating,
                        plot         = plot,
                        cast         = cast,
                        releaseDate  = releaseDate,
                        genres       = MetadataLookup.extractGenres(first)
                    )
                    MetadataLookup.seriesIndex[key] = meta
                    MetadataLookup.restartRefresh()
                    return meta
                }
            }
        } catch (e: Exception) {
            // Network, HTTP and JSON parsing errors all end here and are only logged.
            Log.w("TmdbActorHelper", "searchSeriesMetadata error for $title: ${e.message}")
        }
        // Reached after an exception, a non-200 search or an empty result list. It yields null
        // unless an entry was already cached.
        return cached
    }
}
