/*
 * Downloads an M3U playlist over HTTP, turns each stream entry into a live media item, and
 * publishes the items and their group categories into the repository's state. Parsing pairs each
 * #EXTINF header with the next non-comment line, then one LIVE category is made per distinct
 * group. Any thrown error, including a non-success status, becomes a failed Result; a playlist
 * with no entries leaves the state untouched yet still returns true.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.StreamType
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit

internal class ConnectM3uSource(
    private val playlist: PlaylistConfig,
    private val repository: PlaylistRepository,
) {
    suspend operator fun invoke(): Result<Boolean> = runCatching {
        // The M3U URL is preferred; the server URL is used only when it is blank.
        val url = playlist.m3uUrl.ifBlank { playlist.serverUrl }.trim()
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", "MonkizzPlay/1.3")
            .build()
        // execute blocks the current thread until a response arrives or a timeout fires.
        val text = OkHttpClient.Builder()
            .connectTimeout(12, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build()
            .newCall(request)
            .execute()
            .use { response ->
                check(response.isSuccessful) { "HTTP ${response.code}" }
                // A missing body gives empty text, which yields no channels.
                response.body?.string().orEmpty()
            }

        val channels = mutableListOf<MediaItem>()
        var pendingName = ""
        var pendingGroup = "Playlist M3U"
        var pendingLogo: String? = null
        var index = 1

        // An #EXTINF line describes the stream URL found on the next non-comment line.
        text.lineSequence().forEach { row ->
            val line = row.trim()
            when {
                line.startsWith("#EXTINF:", ignoreCase = true) -> {
                    // For example '#EXTINF:-1 group-title="News",Alpha' gives the name Alpha and
                    // the group News.
                    pendingName = line.substringAfterLast(",").trim().ifBlank { "Flux #$index" }
                    pendingGroup = Regex("group-title=\"([^\"]+)\"", RegexOption.IGNORE_CASE)
                        .find(line)?.groupValues?.getOrNull(1).orEmpty().ifBlank { "Playlist M3U" }
                    pendingLogo = Regex("tvg-logo=\"([^\"]+)\"", RegexOption.IGNORE_CASE)
                        .find(line)?.groupValues?.getOrNull(1)
                }
                line.isBlank() || line.startsWith("#") -> Unit
                else -> {
                    channels += MediaItem(
                        id = "m3u_$index",
                        name = pendingName.ifBlank { "Flux #${index + 1}" },
                        categoryId = pendingGroup,
                        iconUrl = pendingLogo,
                        streamUrl = line,
                    )
                    // Only the name resets; the group and logo carry over to later URLs that lack
                    // their own #EXTINF.
                    pendingName = ""
                    index += 1
                }
            }
        }

        if (channels.isNotEmpty()) {
            val categories = channels.map { it.categoryId ?: "Playlist M3U" }.distinct().map {
                Category(id = it, name = it, type = StreamType.LIVE)
            }
            repository._allLiveCategories.value = categories
            repository._categories.value = categories
            repository._allCatalogChannels.value = channels
            // The first group in playlist order becomes the selected one and decides which
            // channels are shown.
            repository.selectedLiveCategoryId.value = categories.first().id
            repository._channels.value = channels.filter { it.categoryId == categories.first().id }
        }
        true
    }
}
