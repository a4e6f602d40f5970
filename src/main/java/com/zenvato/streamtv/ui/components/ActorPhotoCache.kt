package com.zenvato.streamtv.ui.components

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Cache en memoire des URLs de photos d'acteurs, obtenues via l'API
 * Wikipedia (`pageimages`, vignette de 280 px).
 */
object ActorPhotoCache {

    // "" = verifie, aucune photo (mis en cache pour ne pas re-interroger)
    private val cache = ConcurrentHashMap<String, String>()

    /** URL de la photo Wikipedia de l'acteur, ou null si indisponible. */
    suspend fun getPhotoUrl(actorName: String): String? = withContext(Dispatchers.IO) {
        val name = actorName.trim()
        // Blank names are never cached or sent to the API.
        if (name.isBlank()) return@withContext null

        // A cached empty string means a lookup already found no photo, so it returns null without
        // a new request; any other cached value is returned as is.
        cache[name]?.let { return@withContext it.takeIf { u -> u.isNotEmpty() } }

        try {
            // Spaces and accents in the name must be encoded, or the titles parameter breaks the
            // query string.
            val encoded = URLEncoder.encode(name, "UTF-8")
            val url = "https://en.wikipedia.org/w/api.php?action=query&titles=$encoded" +
                "&prop=pageimages&format=json&pithumbsize=280"
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.setRequestProperty("User-Agent", "MonkizzPlay/1.2 (Android TV)")
            connection.connectTimeout = 3000
            connection.readTimeout = 3000

            // Any status other than 200 falls through and caches the name as having no photo.
            if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                val response = connection.inputStream.bufferedReader().use { it.readText() }
                connection.disconnect()
                val pages = JSONObject(response).optJSONObject("query")
                    ?.optJSONObject("pages")
                if (pages != null) {
                    val keys = pages.keys()
                    // Pages are keyed by page id, unknown in advance; the first page with a
                    // non-blank thumbnail wins.
                    while (keys.hasNext()) {
                        val page = pages.getJSONObject(keys.next())
                        val source = page.optJSONObject("thumbnail")?.optString("source")
                        if (!source.isNullOrBlank()) {
                            cache[name] = source
                            return@withContext source
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Reseau ou rate-limit : on tentera au prochain lancement
        }
        // Reached on every failure, including timeouts and exceptions, so the name is not queried
        // again while the cache is in memory.
        cache[name] = ""
        null
    }
}
