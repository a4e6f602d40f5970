/*
 * Returns one series' episodes grouped by season, and fills in missing series details. It checks
 * the response cache first. On a miss, it looks up the account and key stored for the series id,
 * calls that account's server according to its source type, and caches any result it gets back. It
 * then calls MetadataLookup.loadSeries unless cast, plot and backdrop are already set, fills only
 * the blank fields, and stores the result in the cache again. It returns null when no source entry
 * exists, the source type is unknown, or the request or parsing yields nothing.
 */
package app.media

import app.tmdb.MetadataLookup
import com.zenvato.streamtv.data.model.SeriesDetailsResponse
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesEpisodeInfo
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import app.net.Request
import org.json.JSONObject

/**
 * Each instance serves one series id, so repeated fetch calls can be answered from the cache.
 */
class SeriesDetailsFetcher(private val seriesId: String) {

    suspend fun fetch(): SeriesDetailsResponse? {
        // The run block runs only on a cache miss, and the return null calls inside it leave fetch
        // itself.
        val response = UsbPlaylistLoader.seriesDetailsCache[seriesId]
            ?: run {
                val source = UsbPlaylistLoader.detailsCache[seriesId] ?: return null
                // The stored source is split into the account and the key that is used in both
                // servers' URLs.
                val (account, ratingKey) = source

                val fetched: SeriesDetailsResponse? = when (account.sourceType) {
                    "PLEX" -> {
                        val serverUrl = account.serverUrl.trim().trimEnd('/')
                        // The API token is preferred; if it is blank after trimming, the password
                        // is used as the token instead.
                        val token = account.apiToken.trim().ifEmpty { account.password.trim() }
                        // Any exception from the request or the JSON parsing becomes null through
                        // getOrNull, the same result as the early return@runCatching null exits.
                        runCatching {
                            val request = Request.Builder()
                                .url("$serverUrl/library/metadata/$ratingKey/allLeaves?X-Plex-Token=$token")
                                .header("Accept", "application/json")
                                .build()
                            UsbPlaylistLoader.getService().newCall(request).execute().use { resp ->
                                if (!resp.isSuccessful) return@runCatching null
                                // A missing body is parsed as an empty object, so the
                                // MediaContainer lookup fails and the result is null.
                                val root = JSONObject(resp.body?.string() ?: "{}")
                                val container = root.optJSONObject("MediaContainer") ?: return@runCatching null
                                val items = container.optJSONArray("Metadata") ?: return@runCatching null

                                // Group episodes by season (parentIndex), fallback to season 1
                                val seasonsMap = mutableMapOf<String, MutableList<SeriesEpisode>>()
                                var seriesName = ""
                                var seriesCover: String? = null

                                for (i in 0 until items.length()) {
                                    val ep = items.getJSONObject(i)
                                    // The series name comes from the first episode that has a
                                    // non-empty grandparentTitle.
                                    if (seriesName.isEmpty()) seriesName = ep.optString("grandparentTitle", "")
                                    if (seriesCover == null) {
                                        val gpThumb = ep.optString("grandparentThumb", "")
                                        // The series cover is set from the first non-empty
                                        // grandparentThumb, with that relative path appended to
                                        // the server URL and the token added.
                                        if (gpThumb.isNotEmpty()) seriesCover = "$serverUrl${gpThumb}?X-Plex-Token=$token"
                                    }
                                    // A missing parentIndex, or one below 1, becomes season 1, so
                                    // an item with parentIndex 0 is merged into season 1.
                                    val seasonNum = ep.optInt("parentIndex", 1).takeIf { it >= 1 } ?: 1
                                    // A missing index defaults to the item's position, so the
                                    // third item becomes episode 3; an index of 0 becomes episode
                                    // 1.
                                    val epNum = ep.optInt("index", i + 1).takeIf { it >= 1 } ?: 1
                                    val epTitle = ep.optString("title", "Épisode $epNum")
                                    val epThumb = ep.optString("thumb", "")
                                    // Without its own thumb, an episode uses the series cover
                                    // found so far, which is still null if no earlier item had a
                                    // grandparentThumb.
                                    val cover = if (epThumb.isNotEmpty()) "$serverUrl$epThumb?X-Plex-Token=$token" else seriesCover
                                    // The stream path is the key of the first Part of the first
                                    // Media entry; if any level is missing, the stream URL is left
                                    // empty.
                                    val partPath = ep.optJSONArray("Media")
                                        ?.optJSONObject(0)?.optJSONArray("Part")
                                        ?.optJSONObject(0)?.optString("key") ?: ""
                                    val streamUrl = if (partPath.isNotEmpty()) "$serverUrl$partPath?X-Plex-Token=$token" else ""
                                    // Season keys are number strings, and mutableMapOf keeps
                                    // seasons in the order they first appear. The stream URL
                                    // doubles as the episode id.
                                    seasonsMap.getOrPut(seasonNum.toString()) { mutableListOf() }.add(
                                        SeriesEpisode(
                                            id = streamUrl, episodeNum = epNum, title = epTitle,
                                            containerExtension = "mkv", season = seasonNum,
                                            info = SeriesEpisodeInfo(movieImage = cover,
                                                plot = ep.optString("summary", "").ifBlank { null })
                                        )
                                    )
                                }
                                // Only the name and cover are filled here, so the enrichment step
                                // below always finds cast and plot missing.
                                SeriesDetailsResponse(
                                    info = SeriesInfoDetails(name = seriesName, coverUrl = seriesCover),
                                    episodes = seasonsMap
                                )
                            }
                        }.getOrNull()
                    }
                    "JELLYFIN" -> {
                        val serverUrl = account.serverUrl.trim().trimEnd('/')
                        val apiToken = account.apiToken.trim().ifEmpty { account.password.trim() }
                        // The token is added as a query parameter, and also as an Authorization
                        // header below, only when it is non-empty.
                        val tokenQ = if (apiToken.isNotEmpty()) "&api_key=$apiToken" else ""
                        runCatching {
                            val req = Request.Builder()
                                .url("$serverUrl/Shows/$ratingKey/Episodes?Fields=Overview$tokenQ")
                                .also { if (apiToken.isNotEmpty()) it.addHeader("Authorization", "MediaBrowser Token=\"$apiToken\"") }
                                .build()
                            UsbPlaylistLoader.getService().newCall(req).execute().use { resp ->
                                if (!resp.isSuccessful) return@runCatching null
                                val items = JSONObject(resp.body?.string() ?: "{}")
                                    .optJSONArray("Items") ?: return@runCatching null
                                var seriesName = ""
                                val seasons = mutableMapOf<String, MutableList<SeriesEpisode>>()
                                for (i in 0 until items.length()) {
                                    val ep = items.getJSONObject(i)
                                    if (seriesName.isEmpty()) seriesName = ep.optString("SeriesName", "")
                                    // A missing Id gives an empty string, which then ends up
                                    // inside the cover and stream URLs.
                                    val epId = ep.optString("Id")
                                    val seasonNum = ep.optInt("ParentIndexNumber", 1).takeIf { it >= 1 } ?: 1
                                    val epNum = ep.optInt("IndexNumber", i + 1).takeIf { it >= 1 } ?: 1
                                    val epTitle = ep.optString("Name", "Épisode $epNum")
                                    // Cover and stream URLs are built from the episode id without
                                    // checking that the server has them.
                                    val cover = "$serverUrl/Items/$epId/Images/Primary?maxHeight=400$tokenQ"
                                    val streamUrl = "$serverUrl/Videos/$epId/stream?static=true$tokenQ"
                                    seasons.getOrPut(seasonNum.toString()) { mutableListOf() }
                                        .add(SeriesEpisode(id = streamUrl, episodeNum = epNum, title = epTitle,
                                            containerExtension = "mkv", season = seasonNum,
                                            info = SeriesEpisodeInfo(movieImage = cover, plot = ep.optString("Overview","").ifBlank{null})))
                                }
                                // The series cover uses the key as the show's item id.
                                SeriesDetailsResponse(
                                    info = SeriesInfoDetails(name = seriesName,
                                        coverUrl = "$serverUrl/Items/$ratingKey/Images/Primary?maxHeight=600$tokenQ"),
                                    episodes = seasons
                                )
                            }
                        }.getOrNull()
                    }
                    else -> null
                }
                // Only non-null results are cached, so a failed fetch is tried again on the next
                // call.
                fetched?.also { UsbPlaylistLoader.seriesDetailsCache[seriesId] = it }
            } ?: return null

        // ── Enrich missing series metadata ────────────────────────
        val info = response.info ?: return response
        // A lookup is skipped only when cast, plot and a non-empty backdrop list are all present.
        // If the metadata lacks any of them, every later call looks it up again.
        val alreadyEnriched = !info.cast.isNullOrBlank() && !info.plot.isNullOrBlank()
                && info.backdropPath?.isNotEmpty() == true
        if (alreadyEnriched) return response

        // When the lookup finds nothing, the unenriched response is returned as it stands in the
        // cache.
        val meta = MetadataLookup.loadSeries(info.name, autoSearch = true)
            ?: return response

        // Each field keeps its existing non-blank value; for example, an empty plot with metadata
        // plot X becomes X.
        val enriched = info.copy(
            coverUrl     = info.coverUrl.takeIf { !it.isNullOrBlank() } ?: meta.posterUrl,
            plot         = info.plot.takeIf { !it.isNullOrBlank() } ?: meta.plot,
            cast         = info.cast.takeIf { !it.isNullOrBlank() } ?: meta.cast,
            releaseDate  = info.releaseDate.takeIf { !it.isNullOrBlank() } ?: meta.releaseDate,
            rating       = info.rating.takeIf { !it.isNullOrBlank() } ?: meta.rating,
            backdropPath = info.backdropPath.takeIf { !it.isNullOrEmpty() }
                ?: meta.backdropUrl?.let { listOf(it) } ?: emptyList()
        )
        val enrichedResponse = response.copy(info = enriched)
        // The cache entry is overwritten, so later calls get the enriched version.
        UsbPlaylistLoader.seriesDetailsCache[seriesId] = enrichedResponse
        return enrichedResponse
    }
}
