/*
 * Downloads an M3U playlist over HTTP and turns its live entries into media items and categories
 * on the repository's state holders. It uses the M3U URL, or the server URL when that is blank,
 * and prepares the repository before reading the response line by line. Each #EXTINF line sets a
 * pending name, group and logo, and the next URL line uses them to build a MediaItem. A preview is
 * published after 300 items, then the full list and the connection fields are written at the end.
 */
package app.playlist

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.StreamType
import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient
import app.net.Request
import java.util.Locale
import java.util.concurrent.TimeUnit

internal class M3uPlaylistLoader(private val scope: CoroutineScope, private val config: PlaylistConfig, private val owner: PlaylistRepository) {
    suspend operator fun invoke(): Result<Boolean> = runCatching {
        val m3uUrl = config.m3uUrl
        // A blank m3uUrl falls back to serverUrl, and the chosen value is trimmed before the blank
        // check and before use.
        val url = (if (m3uUrl.isBlank()) config.serverUrl else m3uUrl).trim()
        if (url.isBlank()) {
            // Returns success(false) before prepareForLoad, so the repository is not touched when
            // no URL is set.
            return@runCatching false
        }
        // This runs before the request, so an HTTP or read failure below leaves the repository in
        // its prepared state.
        owner.prepareForLoad()
        val request = Request.Builder()
            .url(url)
            .header("User-Agent", "VLC/3.0.20 LibVLC/3.0.20")
            .build()
        val client = OkHttpClient.Builder()
            .connectTimeout(15L, TimeUnit.SECONDS)
            .readTimeout(45L, TimeUnit.SECONDS)
            .build()
        val items = ArrayList<MediaItem>()
        // A non-2xx status makes check throw IllegalStateException, which runCatching turns into a
        // failed Result; use closes the response in either case.
        client.newCall(request).execute().use { response ->
            check(response.isSuccessful) { "HTTP ${response.code}" }
            val body = response.body
            // A null body counts as an empty playlist, so the call succeeds with false.
            if (body != null) {
                body.charStream().buffered().use { reader ->
                    var group = "Playlist M3U"
                    var name = ""
                    var logo: String? = null
                    // index numbers added channels from 1 and advances only when an item is added;
                    // it feeds both the m3u_ id and the Flux # fallback name.
                    var index = 1
                    var previewPublished = false
                    while (true) {
                        val line = reader.readLine() ?: break
                        val trimmed = line.trim()
                        if (trimmed.startsWith("#EXTINF:", ignoreCase = true)) {
                            // The name is the text after the last comma, then tvg-name, then
                            // tvg-id, then channel-id, skipping blank, "." and "-" values. For
                            // example, '#EXTINF:-1 tvg-name="-" tvg-id="x1",' gives x1.
                            val title = trimmed.substringAfterLast(",").trim()
                            val tvgName = owner.extractAttribute(trimmed, "tvg-name")
                            val tvgId = owner.extractAttribute(trimmed, "tvg-id")
                            val channelId = owner.extractAttribute(trimmed, "channel-id")
                            name = if (!title.isBlank() && title != "." && title != "-") {
                                title
                            } else if (tvgName == null || tvgName.isBlank() || tvgName == "." || tvgName == "-") {
                                if (tvgId != null && !tvgId.isBlank() && tvgId != "." && tvgId != "-") {
                                    tvgId
                                } else if (channelId != null && !channelId.isBlank() && channelId != "." && channelId != "-") {
                                    channelId
                                } else {
                                    ""
                                }
                            } else {
                                tvgName
                            }
                            // A missing or blank group-title falls back to the default group, and
                            // a blank logo becomes null.
                            group = owner.extractAttribute(trimmed, "group-title")?.takeUnless { it.isBlank() } ?: "Playlist M3U"
                            logo = owner.extractAttribute(trimmed, "tvg-logo")?.takeUnless { it.isBlank() }
                            continue
                        }
                        // Blank lines and other directives are skipped without clearing the
                        // pending name.
                        if (trimmed.isBlank() || trimmed.startsWith("#")) {
                            continue
                        }
                        val lowerCase = trimmed.lowercase(Locale.ROOT)
                        // The check ignores case; URLs containing /movie/ or /series/ are never
                        // added as channels.
                        if ("/movie/" !in lowerCase && "/series/" !in lowerCase) {
                            if (name.isBlank() || name == ".") {
                                // Derive a name from the stream's file name.
                                val fileName = trimmed.substringAfterLast("/").substringBeforeLast(".")
                                val cleaned = Regex("[_\\-\\+]").replace(fileName, " ")
                                name = cleaned.trim()
                                if (name.isBlank() || name == ".") {
                                    name = "Flux #$index"
                                }
                            }
                            val next = index + 1
                            items.add(MediaItem(null, null, name, null, logo, null, group, null, null, null, trimmed, group, null, false, "m3u_$index"))
                            // Publish the first 300 channels before the whole playlist is read.
                            if (!previewPublished && items.size >= 300) {
                                // Categories are the distinct categoryId values in first-seen
                                // order, with null mapped to the default group. The first category
                                // is selected, and its items fill extraChannels.
                                val categories = items.map { it.categoryId ?: "Playlist M3U" }.distinct()
                                    .map { Category(it, it, null, StreamType.LIVE) }
                                owner.categories.value = categories
                                owner.favoriteChannels2.value = categories
                                // toList takes a copy because items keeps growing while reading
                                // continues.
                                owner.channels.value = items.toList()
                                owner.selectedCategoryId.value = categories.first().id
                                owner.extraChannels.value = items.filter { it.categoryId == categories.first().id }
                                previewPublished = true
                            }
                            // Caps the playlist at 25000 channels and leaves the rest of the
                            // stream unread.
                            if (items.size >= 25000) {
                                break
                            }
                            index = next
                            name = ""
                        } else {
                            // Movie/series entries end the live channel list once some channels were read.
                            if (items.isNotEmpty()) {
                                break
                            }
                            name = ""
                        }
                    }
                }
            }
        }
        // Publishes the full list the same way as the preview, then records the URL as the
        // connected server and blanks the username and token.
        if (items.isNotEmpty()) {
            val categories = items.map { it.categoryId ?: "Playlist M3U" }.distinct()
                .map { Category(it, it, null, StreamType.LIVE) }
            owner.categories.value = categories
            owner.favoriteChannels2.value = categories
            owner.channels.value = items
            owner.selectedCategoryId.value = categories.first().id
            owner.extraChannels.value = items.filter { it.categoryId == categories.first().id }
            owner.connectedServerUrl = url
            owner.connectedUsername = ""
            owner.accessToken = ""
        }
        // True only when at least one live channel was read.
        items.isNotEmpty()
    }
}
