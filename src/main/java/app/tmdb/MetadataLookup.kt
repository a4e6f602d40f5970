/*
 * Resolves raw program titles to TMDB metadata held in in-memory movie and series indexes, and
 * fetches cast lists and age ratings from the TMDB web API. Raw titles pass through parseTitle,
 * which strips catalog prefixes, years, country codes and quality tags and returns the base title
 * plus the first year found. findEntry builds a key from these parts and reads the index for the
 * requested kind. The network fetchers turn any non-200 status or exception into null. preload
 * must run before scheduleRefresh, since it records the cache directory and scheduleRefresh does
 * nothing while that directory is unset.
 */
package app.tmdb

import android.content.Context
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.text.Normalizer
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.ln
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * A process-wide singleton, so every index, cache and limiter below is shared by all callers and
 * threads.
 */
object MetadataLookup {

    /**
     * Both maps are emptied by scheduleRefresh.
     */
    private val titleCache = ConcurrentHashMap<String, TmdbMetadata>()
    private val searchCache = ConcurrentHashMap<String, TmdbMetadata>()

    // Genres TMDB films et séries traduits en français
    private val genreNames = mapOf(
        28 to "Action",      12 to "Aventure",   16 to "Animation",  35 to "Comédie",
        80 to "Crime",       99 to "Documentaire",18 to "Drame",      10751 to "Famille",
        14 to "Fantastique", 36 to "Histoire",   27 to "Horreur",    10402 to "Musique",
        9648 to "Mystère",   10749 to "Romance", 878 to "Science-Fiction", 53 to "Thriller",
        10752 to "Guerre",   37 to "Western",
        // Genres séries
        10759 to "Action, Aventure", 10762 to "Jeunesse",
        10765 to "Science-Fiction, Fantastique", 10768 to "Guerre, Politique"
    )

    /**
     * Prefers the names in "genres" and falls back to "genre_ids" mapped through genreNames,
     * dropping unknown ids. For example, genre_ids [28, 99999, 35] gives "Action, Comédie". If
     * "genres" exists but every name is blank, the ids are still tried, and null comes back only
     * when neither source yields a name.
     */
    private fun extractGenres(json: JSONObject): String? {
        // Champ "genres" : tableau d'objets {id, name}
        json.optJSONArray("genres")
            ?.takeIf { it.length() > 0 }
            ?.let { arr ->
                val names = (0 until arr.length())
                    .mapNotNull { i -> arr.optJSONObject(i)?.optString("name", "")?.trim()?.takeIf { it.isNotEmpty() } }
                // Because let is inline, this return leaves extractGenres itself rather than only
                // the lambda.
                if (names.isNotEmpty()) return names.joinToString(", ")
            }
        // Sinon "genre_ids" : tableau d'entiers
        json.optJSONArray("genre_ids")
            ?.takeIf { it.length() > 0 }
            ?.let { arr ->
                val names = (0 until arr.length())
                    .mapNotNull { i -> genreNames[arr.optInt(i, -1)] }
                if (names.isNotEmpty()) return names.joinToString(", ")
            }
        return null
    }

    /**
     * mediaType goes into the URL path unchanged. runCatching converts any network failure or
     * malformed JSON into null, as do a non-200 status and an empty or missing cast array.
     */
    fun fetchCast(tmdbId: Int, mediaType: String): String? = runCatching {
        val url = "https://api.themoviedb.org/3/$mediaType/$tmdbId/credits?api_key=YOUR_TMDB_API_KEY&language=fr-FR"
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 3000
        connection.readTimeout = 3000
        connection.setRequestProperty("User-Agent", "ExampleApp/2.12")
        if (connection.responseCode != 200) return@runCatching null
        val response = connection.inputStream.bufferedReader().use { it.readText() }
        val castArr = JSONObject(response).optJSONArray("cast")
        if (castArr != null && castArr.length() > 0) {
            // The cap of 15 applies before blank names are filtered out. With 20 cast entries, 2
            // of them blank within the first 15, the result holds 13 names.
            val names = (0 until minOf(castArr.length(), 15))
                .mapNotNull { i ->
                    castArr.getJSONObject(i).optString("name", "").trim().takeIf { it.isNotEmpty() }
                }
            if (names.isNotEmpty()) {
                return@runCatching names.joinToString(", ")
            }
        }
        null
    }.getOrNull()

    /**
     * Each country entry carries its own release_dates list, and every parseable certification in
     * it is filed by country. Each set keeps insertion order, so the value returned is the first
     * age parsed for the winning country, not the strictest one. For example, FR ["", "12"] with
     * US ["R"] returns 12.
     */
    fun fetchMovieCertification(tmdbId: Int): Int? = runCatching {
        val url = "https://api.themoviedb.org/3/movie/$tmdbId/release_dates?api_key=YOUR_TMDB_API_KEY"
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 3000
        connection.readTimeout = 3000
        connection.setRequestProperty("User-Agent", "ExampleApp/2.14")
        if (connection.responseCode != 200) return@runCatching null
        val response = connection.inputStream.bufferedReader().use { it.readText() }
        val root = JSONObject(response)
        val results = root.optJSONArray("results") ?: return@runCatching null

        // Priorité France (FR) puis US puis autres
        val frCert = mutableSetOf<Int>()
        val usCert = mutableSetOf<Int>()
        val otherCert = mutableSetOf<Int>()

        for (i in 0 until results.length()) {
            val countryData = results.getJSONObject(i)
            val country = countryData.optString("iso_3166_1", "")
            val releaseDates = countryData.optJSONArray("release_dates") ?: continue

            for (j in 0 until releaseDates.length()) {
                val certStr = releaseDates.getJSONObject(j).optString("certification", "")
                // Unrecognised or blank certifications are skipped and never count toward any
                // country.
                val age = parseCertification(certStr) ?: continue
                when (country) {
                    "FR" -> frCert.add(age)
                    "US" -> usCert.add(age)
                    else -> otherCert.add(age)
                }
            }
        }

        // On prend la classification FR en priorité, sinon US, sinon la première trouvée ailleurs
        frCert.firstOrNull() ?: usCert.firstOrNull() ?: otherCert.firstOrNull()
    }.getOrNull()

    /**
     * Same priority scheme as fetchMovieCertification, except that content_ratings gives one
     * "rating" string directly on each country entry.
     */
    fun fetchTvCertification(tmdbId: Int): Int? = runCatching {
        val url = "https://api.themoviedb.org/3/tv/$tmdbId/content_ratings?api_key=YOUR_TMDB_API_KEY"
        val connection = URL(url).openConnection() as HttpURLConnection
        connection.connectTimeout = 3000
        connection.readTimeout = 3000
        connection.setRequestProperty("User-Agent", "ExampleApp/2.14")
        if (connection.responseCode != 200) return@runCatching null
        val response = connection.inputStream.bufferedReader().use { it.readText() }
        val root = JSONObject(response)
        val results = root.optJSONArray("results") ?: return@runCatching null

        val frCert = mutableSetOf<Int>()
        val usCert = mutableSetOf<Int>()
        val otherCert = mutableSetOf<Int>()

        for (i in 0 until results.length()) {
            val resObj = results.getJSONObject(i)
            val country = resObj.optString("iso_3166_1", "")
            val certStr = resObj.optString("rating", "")
            val age = parseCertification(certStr) ?: continue
            when (country) {
                "FR" -> frCert.add(age)
                "US" -> usCert.add(age)
                else -> otherCert.add(age)
            }
        }

        frCert.firstOrNull() ?: usCert.firstOrNull() ?: otherCert.firstOrNull()
    }.getOrNull()

    /**
     * Maps French and US labels to an age, case-insensitively after trimming. Any other plain
     * integer is clamped to 3..18. For example, "tv-ma" gives 16, "21" gives 18, "0" gives 3, and
     * "NR" gives null.
     */
    private fun parseCertification(text: String): Int? {
        val clean = text.trim().uppercase()
        if (clean.isEmpty()) return null

        // Table de correspondance France et US
        return when (clean) {
            "TOUS PUBLICS", "G", "U", "TV-G", "TV-Y", "ALL", "TP" -> 3
            "PG", "6", "7", "TV-Y7", "TV-Y7-FV" -> 7
            "PG-13", "TV-14", "12", "13", "14" -> 12
            "R", "15", "16", "TV-MA" -> 16
            "X", "18", "NC-17" -> 18
            "9", "10", "TV-PG" -> 10
            else -> clean.toIntOrNull()?.coerceIn(3, 18)
        }
    }

    /**
     * Both indexes are keyed as "lowercased base title_year", which is the form findEntry builds.
     * Entries are added by indexEntries.
     */
    private val movieIndex  = ConcurrentHashMap<String, TmdbMediaMeta>()
    private val seriesIndex = ConcurrentHashMap<String, TmdbMediaMeta>()
    /**
     * findTitleYear reads this map using keys produced by normalizeTitle(cleanTitle(...)).
     */
    internal val titleYears  = ConcurrentHashMap<String, Int>()

    // Limite à 6 le nombre d'appels simultanés
    internal val fetchLimiter = Semaphore(6)

    // Limite à 4 le nombre d'appels simultanés
    private val updateLimiter = Semaphore(4)

    /**
     * Restricts work dispatched through this view to 6 IO threads at once. preload runs on it.
     */
    private val limitedIoDispatcher = Dispatchers.IO.limitedParallelism(6)
    /**
     * The SupervisorJob stops one failed refresh from cancelling the scope, so later refreshes can
     * still launch.
     */
    private val cacheScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * These fields are written from coroutines on different threads. Volatile makes each write
     * visible to the next reader.
     */
    @Volatile private var refreshJob: Job? = null
    @Volatile private var cacheDir: File? = null
    @Volatile private var isIndexLoaded: Boolean = false

    /**
     * Scores at most the first 15 results and returns the highest scorer. Ties keep the earlier
     * item because the comparison is strict. The array must be non-empty, since element 0 is read
     * before the loop. As an example, with query "dune" and yearHint "2021", an item titled "Dune"
     * from 2021 in English with 9999 votes and both images scores 120+80+28+73.7+12 ≈ 313.7.
     */
    private fun pickBest(results: JSONArray, queryTitle: String, yearHint: String?, isSeries: Boolean, rawTitle: String): JSONObject {
        if (results.length() == 1) return results.getJSONObject(0)

        val normQuery = normalizeTitle(queryTitle)
        val upperRawTitle = rawTitle.uppercase()
        // Matched on whole words in the uppercased raw title. When any of these tags is present, the
        // language adjustment below is skipped entirely.
        val isJapanKoreaHint = upperRawTitle.contains(Regex("\\b(ANIME|VOSTFR|JAP|JAPAN|KOR|KOREA|KDRAMA|CHINA|MANGA)\\b"))

        val titleKey = if (isSeries) "name" else "title"
        val originalKey = if (isSeries) "original_name" else "original_title"
        val dateKey = if (isSeries) "first_air_date" else "release_date"

        var bestScore = Double.NEGATIVE_INFINITY
        var bestObj = results.getJSONObject(0)

        val safeLength = minOf(results.length(), 15)
        for (i in 0 until safeLength) {
            val item = results.getJSONObject(i)
            var score = 0.0

            val title = normalizeTitle(item.optString(titleKey, ""))
            val sourceTitle = normalizeTitle(item.optString(originalKey, ""))

            // 1. SIMILARITÉ DU TITRE
            score += when {
                // A match on either the localized or the original title counts. Both sides go
                // through normalizeTitle, so accents and punctuation do not matter.
                title == normQuery || sourceTitle == normQuery -> 120.0
                title.startsWith(normQuery) || sourceTitle.startsWith(normQuery) -> 60.0
                title.contains(normQuery) || sourceTitle.contains(normQuery) -> 30.0
                else -> 0.0
            }

            // 2. CONCORDANCE D'ANNÉE
            val releaseYear = item.optString(dateKey, "").take(4).toIntOrNull()
            val expectedYear = yearHint?.take(4)?.toIntOrNull()
            if (expectedYear != null && releaseYear != null) {
                val diff = abs(releaseYear - expectedYear)
                // A gap of exactly 2 years neither adds nor removes points.
                score += when {
                    diff == 0 -> 80.0
                    diff == 1 -> 30.0
                    diff >= 3 -> -45.0
                    else -> 0.0
                }
            }

            // 3. RÉGION & LANGUE
            val itemLang = item.optString("original_language", "").lowercase()
            if (!isJapanKoreaHint) {
                score += when (itemLang) {
                    "fr", "en" -> 28.0
                    "es", "it", "pt", "de" -> 12.0
                    "ko", "ja", "zh", "cn", "th", "hi", "te", "ta" -> -18.0
                    else -> 0.0
                }
            }

            // 4. POPULARITÉ & DONNÉES
            val votes = item.optInt("vote_count", 0).coerceAtLeast(0)
            // The vote count is log-scaled so that popularity cannot swamp the title match. 0
            // votes adds 0 and 99 votes adds about 36.8.
            score += ln(votes + 1.0) * 8.0

            // A blank value or the literal text "null" counts as no image.
            val hasPoster = item.optString("poster_path", "").let { !it.isNullOrBlank() && it != "null" }
            val hasBackdrop = item.optString("backdrop_path", "").let { !it.isNullOrBlank() && it != "null" }
            if (hasPoster) score += 6.0
            if (hasBackdrop) score += 6.0

            if (score > bestScore) {
                bestScore = score
                bestObj = item
            }
        }

        return bestObj
    }

    /**
     * Removes season, episode and broadcast words together with an optional trailing number, plus
     * "(n/m)" part counters. For example, "Les Experts - Saison 3 (2/12) 2005" becomes "Les
     * Experts".
     */
    internal fun cleanTitle(raw: String): String {
        val parsed = parseTitle(raw)
        val baseTitle = parsed.first
        return baseTitle
            .replace(Regex("""\b(?:saison|season|épisode|episode|ep\.?|rediff\.?|inédit|direct|live)\s*\d*\b""", RegexOption.IGNORE_CASE), " ")
            .replace(Regex("""\(\d+/\d+\)"""), " ")
            .replace(Regex("""\s+"""), " ")
            .trim()
    }

    private fun parseTitle(rawTitle: String): Pair<String, String?> {
        // Any four-digit run starting with 19 or 20 counts, with or without parentheses. The
        // number in "Blade Runner 2049" is therefore read as year 2049, and step 2 removes it from
        // the title.
        val yearRegex = Regex("""\(?((?:19|20)\d{2})\)?""")
        val yearMatch = yearRegex.find(rawTitle)
        val year = yearMatch?.groupValues?.getOrNull(1)

        // ÉTAPE 1 — Supprimer les préfixes de catalogue en début de titre
        var title = rawTitle.replace(Regex("""^\|.*?\|\s*|^(?:FR|EN|VF|VOSTFR|MULTI|4K|UHD|HD)\s*[:|\-_]\s*""", RegexOption.IGNORE_CASE), "")

        // ÉTAPE 2 — Supprimer les années partout
        title = title.replace(Regex("""\(?(?:19|20)\d{2}\)?"""), " ")

        // ÉTAPE 3 — Supprimer les codes pays entre parenthèses
        title = title.replace(Regex("""\((?:FR|DE|EN|US|UK|JP|ES|IT|KR|VOSTFR|VF|MULTI|HD|4K|UHD)\)""", RegexOption.IGNORE_CASE), " ")

        // ÉTAPE 4 — Supprimer les tags qualité/codec
        title = title.replace(Regex("""\b(?:1080p|2160p|720p|4K|UHD|HDR|WEB-DL|BLURAY|MULTI|TRUEFRENCH|FRENCH|VOSTFR|x264|x265|HEVC)\b""", RegexOption.IGNORE_CASE), " ")

        // ÉTAPE 5 — Nettoyer les séparateurs
        title = title.replace(Regex("""[._-]+"""), " ")
        title = title.replace(Regex("""\s+"""), " ").trim()

        return Pair(title, year)
    }

    /**
     * Titles whose normalized form is shorter than 2 characters return null without a map lookup.
     */
    fun findTitleYear(epgTitle: String): Int? {
        val normalized = normalizeTitle(cleanTitle(epgTitle))
        if (normalized.length < 2) return null
        return titleYears[normalized]
    }

    /**
     * The key uses only lowercasing, so accents and punctuation are kept, unlike normalizeTitle.
     * For example, "Dune (2021)" becomes "dune_2021". Series also fall back to the bare title with
     * no underscore. With no type given, movies are tried first, then series.
     */
    private fun findEntry(rawTitle: String, isSeries: Boolean? = null): TmdbMediaMeta? {
        val parsed = parseTitle(rawTitle)
        val baseTitle = parsed.first
        val year = parsed.second
        if (baseTitle.length < 2) return null
        val key = "${baseTitle.lowercase()}_${year ?: ""}"

        return when (isSeries) {
            false -> movieIndex[key]
                 ?: (if (year.isNullOrBlank()) movieIndex["${baseTitle.lowercase()}_"] else null)
            true  -> seriesIndex[key] ?: seriesIndex[baseTitle.lowercase()]
            null  -> movieIndex[key] ?: seriesIndex[key] ?: seriesIndex[baseTitle.lowercase()]
        }
    }

    fun findAnyEntry(epgTitle: String): TmdbMediaMeta? = findEntry(epgTitle)

    /**
     * Each top-level JSON key becomes an index key exactly as written. Entries with neither a
     * poster nor a backdrop are dropped. putIfAbsent keeps an existing entry, so on repeated calls
     * the first value for a key wins.
     */
    private fun indexEntries(json: JSONObject?, into: ConcurrentHashMap<String, TmdbMediaMeta>) {
        if (json == null) return
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val obj = json.optJSONObject(key) ?: continue

            val id     = obj.optInt("id", 0)
            val title  = obj.optString("t", "")
            val poster = obj.optString("p", "").ifBlank { null }
            val backdrop = obj.optString("b", "").ifBlank { null }
            val rating = obj.optString("r", "").ifBlank { null }
            val overview = obj.optString("o", "").ifBlank { null }
            val cast = obj.optString("c", "").ifBlank { null }
            val director = obj.optString("d", "").ifBlank { null }
            // A missing, zero or negative "age" all become null.
            val age = if (obj.has("age")) obj.optInt("age", -1).takeIf { it > 0 } else null

            val meta = TmdbMediaMeta(
                tmdbId = id,
                title = title,
                posterUrl = poster,
                backdropUrl = backdrop,
                rating = rating,
                overview = overview,
                cast = cast,
                director = director,
                age = age
            )
            if (!meta.backdropUrl.isNullOrEmpty() || !meta.posterUrl.isNullOrEmpty()) {
                into.putIfAbsent(key, meta)
            }
        }
    }

    /**
     * NFD decomposition splits accented letters so that the marks can be removed. Every remaining
     * non-alphanumeric character becomes a space. For example, "Amélie-Poulain!" gives "amelie
     * poulain".
     */
    internal fun normalizeTitle(text: String): String {
        val decomposed = Normalizer.normalize(text, Normalizer.Form.NFD)
        return decomposed
            .replace(Regex("""\p{InCombiningDiacriticalMarks}+"""), "")
            .lowercase()
            .replace(Regex("""[^a-z0-9\s]"""), " ")
            .replace(Regex("""\s+"""), " ")
            .trim()
    }

    /**
     * Records the context's cache directory only if none is set yet. Titles are then looked up one
     * after another, each holding an updateLimiter permit. Concurrent preload calls share those 4
     * permits.
     */
    suspend fun preload(context: Context, titles: List<String>, isSeries: Boolean) {
        withContext(limitedIoDispatcher) {
            if (cacheDir == null) cacheDir = context.cacheDir
            for (title in titles) {
                updateLimiter.withPermit { findEntry(title, isSeries) }
            }
            isIndexLoaded = true
        }
    }

    /**
     * Does nothing until preload has set cacheDir. A new call cancels the previous job. The job
     * waits for a fetchLimiter permit, then clears both caches only if cacheDir still equals the
     * directory seen when it was scheduled.
     */
    fun scheduleRefresh() {
        val dir = cacheDir ?: return
        refreshJob?.cancel()
        refreshJob = cacheScope.launch {
            fetchLimiter.withPermit {
                // Invalide les résultats en mémoire tant que le répertoire de cache n'a pas changé
                if (cacheDir == dir) {
                    titleCache.clear()
                    searchCache.clear()
                }
            }
        }
    }

    suspend fun lookup(
        rawTitle: String,
        isSeries: Boolean,
        yearHint: Int? = null,
    ): TmdbMediaMeta? = withContext(Dispatchers.IO) {
        // The year is appended in parentheses so that parseTitle picks it up. For example,
        // lookup("Dune", false, 2021) reads movieIndex["dune_2021"]. If rawTitle already contains
        // a year, parseTitle keeps that first one.
        val query = if (yearHint != null) "$rawTitle ($yearHint)" else rawTitle
        findEntry(query, isSeries)
    }

    suspend fun lookupOrAny(
        rawTitle: String,
        isSeries: Boolean = false,
        yearHint: Int? = null,
    ): TmdbMediaMeta? = withContext(Dispatchers.IO) {
        val query = if (yearHint != null) "$rawTitle ($yearHint)" else rawTitle
        // If the type-specific search misses, the untyped search tries the movie key, then the
        // series key, then the bare series title.
        findEntry(query, isSeries) ?: findEntry(query)
    }
}
