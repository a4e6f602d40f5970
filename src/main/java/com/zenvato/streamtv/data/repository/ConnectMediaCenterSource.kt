/*
 * Connects a playlist whose source is local storage, WebDAV, Jellyfin or Plex, and replaces the
 * repository's published catalog with the movies found there. The function switches to the IO
 * dispatcher and fills a local movie list from the branch that matches sourceType. Whatever
 * happened in that branch, it then publishes one movie category, caches and exposes the list,
 * clears series, live categories and channels, and posts a success sync event. File and network
 * failures are caught inside each branch, so a partial or empty list is still published.
 */
package com.zenvato.streamtv.data.repository

import android.net.Uri
import android.os.Environment
import android.util.Log

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.StreamType
import com.zenvato.streamtv.data.model.VodMovie

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

import org.json.JSONObject

suspend fun PlaylistRepository.connectMediaCenterSource(
    onStatusUpdate: ((String) -> Unit)?,
    playlist: PlaylistConfig
): Result<Boolean> = withContext(Dispatchers.IO) {
    onStatusUpdate?.invoke("Connexion Media Center (${playlist.sourceType})...")
    val baseUrl = playlist.serverUrl.trim().trimEnd('/')
    val mediaItems = mutableListOf<VodMovie>()
    val seriesDummyItems = mutableListOf<com.zenvato.streamtv.data.model.SeriesItem>()

    try {
        when (playlist.sourceType) {
            "LOCAL", "LOCAL_USB" -> {
                val customLocalPath = playlist.localPath.trim().takeIf { it.isNotEmpty() }
                // Roots are scanned in this order: the custom path when set, public Movies, public
                // Downloads, then /storage. distinctBy drops a root whose absolute path repeats an
                // earlier one, e.g. a custom path equal to the Movies folder.
                val scanRoots = listOfNotNull<File>(
                    customLocalPath?.let { path: String -> File(path) },
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES),
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    File("/storage")
                ).distinctBy { root: File -> root.absolutePath }

                val videoExtensions = setOf("mkv", "mp4", "avi", "mov", "ts", "m4v", "webm")
                // Shared across all roots, so ids and numbers keep counting up from 1 instead of
                // restarting for each root.
                var idCounter = 1
                // A failing root (e.g. unreadable directory) only stops the scan of that root
                for (root in scanRoots) {
                    runCatching {
                        // maxDepth counts the root as depth 0, so only files at most four
                        // directory levels below it are visited.
                        root.walkTopDown().maxDepth(4).forEach { file: File ->
                            if (file.isFile && file.extension.lowercase() in videoExtensions) {
                                // The extension match ignores case, and the title swaps dots and
                                // underscores for spaces: "My.Film_2020.MKV" becomes "My Film
                                // 2020" with extension "mkv". The added time is lastModified
                                // converted from milliseconds to seconds.
                                mediaItems.add(
                                    VodMovie(
                                        streamIdInt = idCounter,
                                        number = idCounter,
                                        name = file.nameWithoutExtension.replace('.', ' ').replace('_', ' '),
                                        posterUrl = null,
                                        rating = "LOCAL",
                                        categoryId = "mc_local",
                                        containerExtension = file.extension.lowercase(),
                                        added = (file.lastModified() / 1000).toString(),
                                        streamUrl = Uri.fromFile(file).toString(),
                                        id = "local_${idCounter}"
                                    )
                                )
                                idCounter++
                            }
                        }
                    }
                }
            }
            "WEBDAV" -> {
                // No listing is requested for WebDAV, so this source ends up with a category but
                // no movies.
                val folderCat = Category(categoryId = "dav_movies", categoryName = "\uD83D\uDCC1 Partage NAS / WebDAV (${playlist.name})", type = StreamType.MOVIE)
                _allVodCategories.value = listOf(folderCat)
                _vodCategories.value = listOf(folderCat)
            }
            "JELLYFIN" -> {
                // The token falls back to the trimmed password when blank. If both are blank, no
                // api_key parameter is sent.
                val apiToken = playlist.apiToken.trim().ifEmpty { playlist.password.trim() }
                val jfCat = Category(categoryId = "jf_movies", categoryName = "\uD83C\uDFAC Bibliothèque Jellyfin (${playlist.name})", type = StreamType.MOVIE)
                val jfSeriesCat = Category(categoryId = "jf_series", categoryName = "\uD83D\uDCFA Séries Jellyfin (${playlist.name})", type = StreamType.SERIES)
                _allVodCategories.value = listOf(jfCat)
                _vodCategories.value = listOf(jfCat)
                _allSeriesCategories.value = listOf(jfSeriesCat)
                _seriesCategories.value = listOf(jfSeriesCat)

                // Any URL starting with http, including https, triggers the request. Other URLs
                // leave the list empty.
                if (baseUrl.startsWith("http")) {
                    // Network, HTTP or JSON errors end this block silently, and movies added
                    // before the failure stay in the list.
                    runCatching {
                        val client = OkHttpClient()
                        // One recursive request asks for at most 300 movies, so larger libraries
                        // are cut at that count.
                        val itemsUrl = "$baseUrl/Items?Recursive=true&IncludeItemTypes=Movie&Fields=Overview,CommunityRating,DateCreated&Limit=300" + (if (apiToken.isNotEmpty()) "&api_key=$apiToken" else "")
                        client.newCall(Request.Builder().url(itemsUrl).build()).execute().use { response ->
                            if (response.isSuccessful) {
                                // A missing body becomes an empty object, which has no Items array
                                // and adds nothing.
                                val body = response.body?.string() ?: "{}"
                                val items = JSONObject(body).optJSONArray("Items")
                                if (items != null) {
                                    for (i in 0 until items.length()) {
                                        val jo = items.getJSONObject(i)
                                        val id = jo.optString("Id")
                                        // Ids and numbers come from the position in the response
                                        // (i + 1). Rating defaults to 8.0 and is formatted with
                                        // the US locale, so 6.84 gives "6.8". Poster and stream
                                        // URLs are built from the item Id, and added is the
                                        // current time, not a server date.
                                        mediaItems.add(
                                            VodMovie(
                                                streamIdInt = i + 1,
                                                number = i + 1,
                                                name = jo.optString("Name", "Film Jellyfin"),
                                                posterUrl = "$baseUrl/Items/$id/Images/Primary?maxHeight=600",
                                                rating = String.format(Locale.US, "%.1f", jo.optDouble("CommunityRating", 8.0)),
                                                categoryId = "jf_movies",
                                                containerExtension = "mkv",
                                                added = (System.currentTimeMillis() / 1000).toString(),
                                                streamUrl = "$baseUrl/Videos/$id/stream?static=true" + (if (apiToken.isNotEmpty()) "&api_key=$apiToken" else ""),
                                                id = "jf_$id"
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
            "PLEX" -> {
                // Unlike the Jellyfin branch, the token is appended to every URL even when it is
                // blank.
                val token = playlist.apiToken.trim().ifEmpty { playlist.password.trim() }
                val plexCat = Category(categoryId = "plex_movies", categoryName = "\uD83C\uDFAC Bibliothèque Plex (${playlist.name})", type = StreamType.MOVIE)
                _allVodCategories.value = listOf(plexCat)
                _vodCategories.value = listOf(plexCat)

                if (baseUrl.startsWith("http")) {
                    runCatching {
                        val client = OkHttpClient()
                        val plexUrl = "$baseUrl/library/all?type=1&X-Plex-Token=$token"
                        // The Accept header asks for JSON so JSONObject can parse the reply.
                        client.newCall(Request.Builder().url(plexUrl).addHeader("Accept", "application/json").build()).execute().use { response ->
                            if (response.isSuccessful) {
                                val body = response.body?.string() ?: "{}"
                                val metadata = JSONObject(body).optJSONObject("MediaContainer")?.optJSONArray("Metadata")
                                if (metadata != null) {
                                    for (i in 0 until metadata.length()) {
                                        val jo = metadata.getJSONObject(i)
                                        // ratingKey falls back to the index as text, so the fourth
                                        // item without one gets the id "plex_3".
                                        val id = jo.optString("ratingKey", i.toString())
                                        val thumbPath = jo.optString("thumb", "")
                                        // Playable file path is the key of the first part of the first media entry
                                        val partKey = jo.optJSONArray("Media")?.optJSONObject(0)?.optJSONArray("Part")?.optJSONObject(0)?.optString("key") ?: ""
                                        // Thumb and part keys are server paths, appended to
                                        // baseUrl together with the token. With no part key, the
                                        // stream URL is the bare server URL. addedAt is used when
                                        // present, otherwise the current time in seconds.
                                        mediaItems.add(
                                            VodMovie(
                                                streamIdInt = i + 1,
                                                number = i + 1,
                                                name = jo.optString("title", "Film Plex"),
                                                posterUrl = if (thumbPath.isNotEmpty()) "$baseUrl$thumbPath?X-Plex-Token=$token" else null,
                                                rating = String.format(Locale.US, "%.1f", jo.optDouble("rating", 8.0)),
                                                categoryId = "plex_movies",
                                                containerExtension = "mkv",
                                                added = jo.optLong("addedAt", System.currentTimeMillis() / 1000).toString(),
                                                streamUrl = if (partKey.isNotEmpty()) "$baseUrl$partKey?X-Plex-Token=$token" else baseUrl,
                                                id = "plex_$id"
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    } catch (e: Exception) {
        // Only errors outside the per-branch runCatching blocks reach here. They are logged, and
        // the publishing steps below still run.
        Log.w("PlaylistRepository", "Media Center load warning: ${e.message}")
    }

    // Unknown source types loaded nothing above, and they fall back to the WebDAV id and name.
    val categoryId = when (playlist.sourceType) {
        "LOCAL", "LOCAL_USB" -> "mc_local"
        "WEBDAV" -> "dav_movies"
        "JELLYFIN" -> "jf_movies"
        "PLEX" -> "plex_movies"
        else -> "dav_movies"
    }
    val categoryName = when (playlist.sourceType) {
        "LOCAL", "LOCAL_USB" -> "\uD83D\uDCBE Stockage Local & USB (${playlist.name})"
        "WEBDAV" -> "\uD83D\uDCC1 NAS WebDAV (${playlist.name})"
        "JELLYFIN" -> "\uD83C\uDFAC Serveur Jellyfin (${playlist.name})"
        "PLEX" -> "\uD83C\uDFAC Serveur Plex (${playlist.name})"
        else -> "\uD83D\uDCC1 NAS WebDAV (${playlist.name})"
    }

    // This single category replaces the lists set inside the branches and becomes the selected
    // category. The movie list is cached under the same id.
    val category = Category(categoryId = categoryId, categoryName = categoryName, type = StreamType.MOVIE)
    _allVodCategories.value = listOf(category)
    _vodCategories.value = listOf(category)
    selectedVodCategoryId.value = categoryId
    moviesCache[categoryId] = mediaItems

    // The full catalog and the visible list get the same movies. Series lists, live categories and
    // channels are emptied, so entries from any earlier source are no longer exposed.
    _allCatalogMovies.value = mediaItems
    _movies.value = mediaItems
    _allSeriesCategories.value = emptyList()
    _seriesCategories.value = emptyList()
    _seriesList.value = seriesDummyItems
    _categories.value = emptyList()
    _channels.value = emptyList()

    // The time uses the pattern HH'h'mm, so 14:05 shows as "14h05". The count is mediaItems.size,
    // which can be 0.
    _syncStatus.value = SyncEvent.Success(
        message = "Source ${playlist.sourceType} connectée (${mediaItems.size} médias)",
        time = SimpleDateFormat("HH'h'mm", Locale.FRANCE).format(Date())
    )

    // Success is returned even when no media were found or a load failed.
    Result.success(true)
}
