/*
 * Builds a catalog of movies and series for one configured source, choosing a loader from the
 * config's source type. Local and network-share sources go to UsbPlaylistLoader. Jellyfin and Plex
 * servers are queried over HTTP through UsbPlaylistLoader.service, and their JSON listings are
 * mapped into VodMovie and SeriesItem records. Each server loader makes a movie request and then a
 * series request, each inside its own failure guard, so a failed listing still leaves the other's
 * results. Series entries are also registered in the shared UsbPlaylistLoader.detailsCache under
 * the same string stored as the item's mediaServerId.
 */
package app.media

import android.content.Context
import app.ui3.AnalyticsTracker
import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.StreamType
import com.zenvato.streamtv.data.model.VodMovie
import app.net.Request
import org.json.JSONObject

/**
 * Holds one source config plus the caller's existing movie and series lists. The lists are passed
 * on only to the network-share loader; the Jellyfin and Plex loaders ignore them.
 */
class MediaServerSourceLoader(
    private val config: PlaylistConfig,
    private val context: Context,
    private val movies: List<VodMovie>,
    private val series: List<SeriesItem>
) {

    /**
     * Dispatches on sourceType. An unrecognised value yields a catalog with null categories and
     * empty lists rather than an error.
     */
    suspend fun load(): MediaServerCatalog =
        when (config.sourceType) {
            "LOCAL_USB" -> UsbPlaylistLoader.loadLocalPlaylist(config)
            "SMB_NAS" -> UsbPlaylistLoader.loadMetadataPlaylist(context, config, movies, series)
            "JELLYFIN" -> loadJellyfin()
            "PLEX" -> loadPlex()
            else -> MediaServerCatalog(null, emptyList(), null, emptyList())
        }

    private fun loadJellyfin(): MediaServerCatalog {
        val serverUrl = config.serverUrl.trim().trimEnd('/')
        // The token field wins, and the password is used only when the token is blank after
        // trimming. When both are blank, neither the api_key query parameter nor the Authorization
        // header is sent.
        val apiKey = config.apiToken.trim().ifEmpty { config.password.trim() }
        val authParam = if (apiKey.isNotEmpty()) "&api_key=$apiKey" else ""
        // Category ids embed config.id, so two configured Jellyfin servers produce separate
        // categories.
        val movieCategoryId = "ms_jf_movies_${config.id}"
        val seriesCategoryId = "ms_jf_series_${config.id}"
        val outMovies = mutableListOf<VodMovie>()
        val outSeries = mutableListOf<SeriesItem>()

        // Matches both http and https. Any other value returns an empty catalog before any request
        // is made.
        if (!serverUrl.startsWith("http")) {
            return MediaServerCatalog(null, emptyList(), null, emptyList())
        }

        // The movie and series fetches are guarded separately. An exception in one is logged and
        // the other still runs, and movies added before a mid-loop exception stay in outMovies.
        runCatching {
            // Limit=500 caps how many movies one load can return, since no further pages are
            // requested.
            val moviesUrl = serverUrl +
                "/Items?Recursive=true&IncludeItemTypes=Movie&Fields=Overview,CommunityRating,DateCreated,Genres&Limit=500$authParam"
            val req = Request.Builder().url(moviesUrl).apply {
                // The key travels both as the api_key query parameter and in this header.
                if (apiKey.isNotEmpty()) header("Authorization", "MediaBrowser Token=\"$apiKey\"")
            }.build()
            // A non-success status adds nothing and is not logged as a failure. A missing body is
            // parsed as "{}", which has no Items array.
            UsbPlaylistLoader.service.newCall(req).execute().use { response ->
                if (response.isSuccessful) {
                    val json = response.body?.string() ?: "{}"
                    val root = JSONObject(json)
                    val items = root.optJSONArray("Items")
                    if (items != null) {
                        for (i in 0 until items.length()) {
                            val item = items.getJSONObject(i)
                            val id = item.optString("Id")
                            val name = item.optString("Name", "Film Jellyfin")
                            val rating = item.optDouble("CommunityRating", 0.0)
                            // Holds the community rating formatted to one decimal with a US
                            // locale, so the separator is a dot, e.g. 7.84 gives "7.8". A missing
                            // or zero rating gives null.
                            val year = if (rating > 0) String.format(java.util.Locale.US, "%.1f", rating) else null
                            // Poster and stream URLs are built from the item id alone and also
                            // carry the key as a query parameter.
                            val poster = "$serverUrl/Items/$id/Images/Primary?maxHeight=600$authParam"
                            val streamUrl = "$serverUrl/Videos/$id/stream?static=true$authParam"
                            // Non-blank genre names are joined, e.g. ["Drama","Crime"] gives
                            // "Drama, Crime". An empty array gives null, and a missing array also
                            // leaves genre null.
                            val genre = item.optJSONArray("Genres")?.let { arr ->
                                val list = (0 until arr.length()).mapNotNull { idx ->
                                    arr.optString(idx).takeUnless { it.isBlank() }
                                }
                                if (arr.length() > 0) list.joinToString(", ") else null
                            }
                            // Ids are positional: the item at index 3 gets id 910003 and streamId
                            // 4, so they change if the server's order changes, and the server id
                            // is kept only in mediaServerId. The added field is the load time in
                            // seconds, not a value from the server.
                            outMovies.add(
                                VodMovie(
                                    id = 910_000 + i,
                                    streamId = i + 1,
                                    title = name,
                                    streamIcon = poster,
                                    rating = year,
                                    categoryId = movieCategoryId,
                                    containerExtension = "mkv",
                                    added = (System.currentTimeMillis() / 1000).toString(),
                                    plot = item.optString("Overview", "").takeUnless { it.isBlank() },
                                    genre = genre,
                                    directSource = streamUrl,
                                    mediaServerId = "jf_m_${config.id}_$id"
                                )
                            )
                        }
                    }
                }
            }
        }.onFailure { e -> AnalyticsTracker.logError("Jellyfin movies load failed: ", e.message, "MediaServerLoader") }

        // Uses the same request and parsing as the movie block, but for Series items. Series share
        // the 910000-based id range with the movies.
        runCatching {
            val seriesUrl = serverUrl +
                "/Items?Recursive=true&IncludeItemTypes=Series&Fields=Overview,CommunityRating,Genres&Limit=500$authParam"
            val req = Request.Builder().url(seriesUrl).apply {
                if (apiKey.isNotEmpty()) header("Authorization", "MediaBrowser Token=\"$apiKey\"")
            }.build()
            UsbPlaylistLoader.service.newCall(req).execute().use { response ->
                if (response.isSuccessful) {
                    val json = response.body?.string() ?: "{}"
                    val root = JSONObject(json)
                    val items = root.optJSONArray("Items")
                    if (items != null) {
                        for (i in 0 until items.length()) {
                            val item = items.getJSONObject(i)
                            val id = item.optString("Id")
                            val name = item.optString("Name", "Série Jellyfin")
                            val rating = item.optDouble("CommunityRating", 0.0)
                            val year = if (rating > 0) String.format(java.util.Locale.US, "%.1f", rating) else null
                            val poster = "$serverUrl/Items/$id/Images/Primary?maxHeight=600$authParam"
                            val sourceKey = "jf_s_${config.id}_$id"
                            // Records the config and the Jellyfin item id under the key that
                            // becomes mediaServerId, so a lookup by that key returns both.
                            UsbPlaylistLoader.detailsCache[sourceKey] = Pair(config, id)
                            outSeries.add(
                                SeriesItem(
                                    id = 910_000 + i,
                                    seriesId = i + 1,
                                    name = name,
                                    cover = poster,
                                    plot = item.optString("Overview", "").takeUnless { it.isBlank() },
                                    rating = year,
                                    categoryId = seriesCategoryId,
                                    mediaServerId = sourceKey
                                )
                            )
                        }
                    }
                }
            }
        }.onFailure { e -> AnalyticsTracker.logError("Jellyfin series load failed: ", e.message, "MediaServerLoader") }

        // A category is created only for a non-empty list, so a server with movies but no series
        // returns a null seriesCategory. Each display name is a fixed prefix plus config.name.
        return MediaServerCatalog(
            movieCategory = if (outMovies.isNotEmpty()) Category(movieCategoryId, "\uD83E\uDEBC Jellyfin • ${config.name}", type = StreamType.MOVIE) else null,
            movies = outMovies,
            seriesCategory = if (outSeries.isNotEmpty()) Category(seriesCategoryId, "\uD83D\uDCFA Jellyfin • ${config.name}", type = StreamType.SERIES) else null,
            series = outSeries
        )
    }

    /**
     * Mirrors loadJellyfin for Plex. Ids start at 900000, and the token is sent only as the
     * X-Plex-Token query parameter, which is appended even when blank.
     */
    private fun loadPlex(): MediaServerCatalog {
        val serverUrl = config.serverUrl.trim().trimEnd('/')
        val token = config.apiToken.trim().ifEmpty { config.password.trim() }
        val movieCategoryId = "ms_plex_movies_${config.id}"
        val seriesCategoryId = "ms_plex_series_${config.id}"
        val outMovies = mutableListOf<VodMovie>()
        val outSeries = mutableListOf<SeriesItem>()

        if (!serverUrl.startsWith("http")) {
            return MediaServerCatalog(null, emptyList(), null, emptyList())
        }

        runCatching {
            // The type=1 listing is mapped to movies and the type=2 listing below to series. The
            // Accept header asks for JSON, which the parsing that follows requires.
            val url = "$serverUrl/library/all?type=1&X-Plex-Token=$token"
            val req = Request.Builder().url(url).addHeader("Accept", "application/json").build()
            UsbPlaylistLoader.service.newCall(req).execute().use { response ->
                if (response.isSuccessful) {
                    val json = response.body?.string() ?: "{}"
                    val root = JSONObject(json)
                    val mediaContainer = root.optJSONObject("MediaContainer")
                    // The listing is nested as MediaContainer.Metadata, and if either level is
                    // missing nothing is added.
                    val metadata = mediaContainer?.optJSONArray("Metadata")
                    if (metadata != null) {
                        for (i in 0 until metadata.length()) {
                            val item = metadata.getJSONObject(i)
                            // Falls back to the loop index when ratingKey is absent, so
                            // mediaServerId always has a suffix.
                            val ratingKey = item.optString("ratingKey", i.toString())
                            val title = item.optString("title", "Film Plex")
                            // The thumb is a server-relative path, so it is prefixed with the
                            // server URL and given the token. An empty thumb gives a null icon.
                            val thumb = item.optString("thumb", "").let { if (it.isNotEmpty()) "$serverUrl$it?X-Plex-Token=$token" else null }
                            // Takes the key of the first Part of the first Media entry. When any
                            // level is missing, the stream URL falls back to the bare server URL.
                            val mediaContainerKeyValue = item.optJSONArray("Media")?.optJSONObject(0)?.optJSONArray("Part")?.optJSONObject(0)?.optString("key")
                            val mediaContainerKeyVal = mediaContainerKeyValue ?: ""
                            val streamUrl = if (mediaContainerKeyVal.isNotEmpty()) "$serverUrl$mediaContainerKeyVal?X-Plex-Token=$token" else serverUrl
                            // audienceRating is preferred, then rating, then 0.0. A positive value
                            // is formatted as in the Jellyfin path, e.g. 8.0 gives "8.0".
                            val rate = item.optDouble("audienceRating", item.optDouble("rating", 0.0))
                            val year = if (rate > 0) String.format(java.util.Locale.US, "%.1f", rate) else null
                            // The added field uses the item's addedAt when present, otherwise the
                            // current time in seconds.
                            outMovies.add(
                                VodMovie(
                                    id = 900_000 + i,
                                    streamId = i + 1,
                                    title = title,
                                    streamIcon = thumb,
                                    rating = year,
                                    categoryId = movieCategoryId,
                                    containerExtension = "mkv",
                                    added = (item.optLong("addedAt", System.currentTimeMillis() / 1000)).toString(),
                                    plot = item.optString("summary", "").takeUnless { it.isBlank() },
                                    directSource = streamUrl,
                                    mediaServerId = "plex_m_${config.id}_$ratingKey"
                                )
                            )
                        }
                    }
                }
            }
        }.onFailure { e -> AnalyticsTracker.logError("Plex movies load failed: ", e.message, "MediaServerLoader") }

        runCatching {
            val url = "$serverUrl/library/all?type=2&X-Plex-Token=$token"
            val req = Request.Builder().url(url).addHeader("Accept", "application/json").build()
            UsbPlaylistLoader.service.newCall(req).execute().use { response ->
                if (response.isSuccessful) {
                    val json = response.body?.string() ?: "{}"
                    val root = JSONObject(json)
                    val mediaContainer = root.optJSONObject("MediaContainer")
                    val metadata = mediaContainer?.optJSONArray("Metadata")
                    if (metadata != null) {
                        for (i in 0 until metadata.length()) {
                            val item = metadata.getJSONObject(i)
                            val ratingKey = item.optString("ratingKey", i.toString())
                            val title = item.optString("title", "Série Plex")
                            val thumb = item.optString("thumb", "").let { if (it.isNotEmpty()) "$serverUrl$it?X-Plex-Token=$token" else null }
                            val rate = item.optDouble("audienceRating", item.optDouble("rating", 0.0))
                            val year = if (rate > 0) String.format(java.util.Locale.US, "%.1f", rate) else null
                            val sourceKey = "plex_s_${config.id}_$ratingKey"
                            // Stores the ratingKey, or its index fallback, with the config, so the
                            // series key resolves back to this server and item.
                            UsbPlaylistLoader.detailsCache[sourceKey] = Pair(config, ratingKey)
                            // lastModified takes addedAt, or the current time in seconds when it
                            // is absent.
                            outSeries.add(
                                SeriesItem(
                                    id = 900_000 + i,
                                    seriesId = i + 1,
                                    name = title,
                                    cover = thumb,
                                    plot = item.optString("summary", "").takeUnless { it.isBlank() },
                                    rating = year,
                                    categoryId = seriesCategoryId,
                                    mediaServerId = sourceKey,
                                    lastModified = item.optLong("addedAt", System.currentTimeMillis() / 1000).toString()
                                )
                            )
                        }
                    }
                }
            }
        }.onFailure { e -> AnalyticsTracker.logError("Plex series load failed: ", e.message, "MediaServerLoader") }

        // As with Jellyfin, categories exist only for non-empty lists, and config.id in their ids
        // keeps each Plex server's categories apart.
        return MediaServerCatalog(
            movieCategory = if (outMovies.isNotEmpty()) Category(movieCategoryId, "\uD83C\uDFAC Plex • ${config.name}", type = StreamType.MOVIE) else null,
            movies = outMovies,
            seriesCategory = if (outSeries.isNotEmpty()) Category(seriesCategoryId, "\uD83D\uDCFA Plex • ${config.name}", type = StreamType.SERIES) else null,
            series = outSeries
        )
    }
}
