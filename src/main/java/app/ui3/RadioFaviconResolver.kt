/*
 * Finds a logo URL for a station name, backed by a shared thread-safe cache. resolveLogo cleans
 * the name, returns a cached entry, else caches a usable fallback logo, else fetches over HTTP on
 * the IO dispatcher and caches the result or the NONE marker.
 */
package app.ui3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object RadioFaviconResolver {
    // "NONE" marks a name whose lookup found no favicon
    @JvmField
    val faviconCache = ConcurrentHashMap<String, String>()

    @JvmStatic
    fun fetchFavicon(stationName: String): String? = runCatching {
        val encoded = URLEncoder.encode(stationName, "UTF-8")
        val url = URL("https://de1.api.radio-browser.info/json/stations/byname/$encoded?limit=6&hidebroken=true")
        val conn = (url.openConnection() as HttpURLConnection).apply {
            requestMethod = "GET"
            connectTimeout = 4000
            readTimeout = 4000
            setRequestProperty("User-Agent", "TvViewer/1.0")
        }
        if (conn.responseCode !in 200..299) return null
        val text = conn.inputStream.bufferedReader().use { it.readText() }
        val arr = JSONArray(text)
        var http: String? = null
        // The first https favicon is returned at once; otherwise the first http one is kept and
        // returned after the loop, or null if there is none.
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            val favicon = obj.optString("favicon", "").trim()
            if (favicon.startsWith("https://")) return favicon
            if (favicon.startsWith("http://") && http == null) http = favicon
        }
        http
    }.getOrNull()

    @JvmStatic
    fun cleanStationName(name: String): String {
        var cleaned = name
        // Example: "FR | Jazz Live (HD)" loses the "FR | " prefix, then "(HD)", and trims to "Jazz
        // Live".
        cleaned = cleaned.replace(Regex("^[A-Z]{2,3}\\s*[|:\\-]\\s*"), "")
        cleaned = cleaned.replace(Regex("\\((HD|FHD|4K|SD|AAC|MP3|Paris/Idf|Idf)\\)", RegexOption.IGNORE_CASE), "")
        cleaned = cleaned.replace(Regex("\\b(Paris/Idf|Idf)\\b", RegexOption.IGNORE_CASE), "")
        return cleaned.trim()
    }

    suspend fun resolveLogo(stationName: String, fallbackLogo: String?): String? {
        val cleanedName = cleanStationName(stationName)
        if (cleanedName.isBlank()) return null
        // Lowercasing with Locale.ROOT makes case variants of a name share one cache entry.
        val cacheKey = cleanedName.lowercase(Locale.ROOT)
        val cached = faviconCache[cacheKey]
        if (cached != null) {
            return cached.takeIf { it != "NONE" }
        }
        // A non-blank fallback is cached and returned unless it contains that address string, in
        // which case the network lookup runs instead.
        if (!fallbackLogo.isNullOrBlank() && !fallbackLogo.contains("203.0.113.10")) {
            faviconCache[cacheKey] = fallbackLogo
            return fallbackLogo
        }
        val fetched = withContext(Dispatchers.IO) { fetchFavicon(cleanedName) }
        faviconCache[cacheKey] = fetched ?: "NONE"
        return fetched
    }
}
