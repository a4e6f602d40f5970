package app.tmdb

import C4.B_2
import app.dns.DnsManager
import app.util.ChannelUtils

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.RawEpgEntry
import com.zenvato.streamtv.data.model.RawEpgResponse
import com.zenvato.streamtv.data.model.SeriesDetailsResponse
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesEpisodeInfo
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.StreamType
import com.zenvato.streamtv.data.model.VodDetailsResponse
import com.zenvato.streamtv.data.model.VodInfoDetails
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.model.XtreamAuthResponse

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.statement.HttpResponse
import io.ktor.serialization.kotlinx.json.json

import java.net.URLEncoder

import kotlinx.serialization.json.Json

/**
 * Wraps an Xtream-style player_api.php endpoint, and every public method returns a Result instead
 * of throwing. Requests go one of two ways: through the Ktor httpClient below, decoded into the
 * model classes, or through DnsManager.getClient() with a B_2 request object, parsed by hand with
 * android.util.JsonReader or org.json. For full catalogues the hand-parsed route is tried first;
 * for single-item details the Ktor route is tried first.
 */
class XtreamClient {
    
    /**
     * One Ktor client per XtreamClient instance, on the OkHttp engine, shared by every Ktor-based
     * method, including findYoutubeTrailerId.
     */
    private val httpClient = HttpClient(OkHttp) {
        install(ContentNegotiation) {
            // ignoreUnknownKeys lets extra server fields pass without a decoding exception, so
            // only the fields the model classes declare are read.
            json(Json { ignoreUnknownKeys = true })
        }
    }
    
    // =========================================================
    // AUTHENTICATION
    // =========================================================
    
    companion object {
        /**
         * Normalise l'URL du serveur : ajoute http:// si manquant, supprime le / final.
         */
        private fun normalizeServerUrl(serverUrl: String): String {
            // trimEnd removes every trailing slash, not just one, so "myserver:8080//" becomes
            // "myserver:8080" before the scheme check.
            var s = serverUrl.trim().trimEnd('/')
            if (!s.startsWith("http://") && !s.startsWith("https://")) {
                s = "http://$s"
            }
            return s
        }

        /**
         * Renvoie le couple (URL normalisée, headers HTTP à joindre à chaque requête).
         */
        private fun resolveServerConfig(serverUrl: String): Pair<String, Map<String, String>> {
            // Every request path in this class, Ktor and B_2 alike, copies this header map onto
            // the request, so the server always sees the same fixed User-Agent. The map currently
            // holds that single header.
            val base = normalizeServerUrl(serverUrl)
            return Pair(
                base,
                mapOf(
                    "User-Agent" to "IPTVSmartersPlayer/4.0 (Linux; Android 13)",
                )
            )
        }

        fun buildLiveUrl(serverUrl: String, user: String, pass: String, streamId: String, extension: String): String {
            val baseUrl = normalizeServerUrl(serverUrl)
            return "$baseUrl/live/$user/$pass/$streamId.$extension"
        }

        /**
         * Same shape as buildLiveUrl, but under /series/ and keyed by an episode id rather than a
         * stream id.
         */
        fun buildSeriesUrl(serverUrl: String, user: String, pass: String, episodeId: String, extension: String): String {
            val baseUrl = normalizeServerUrl(serverUrl)
            return "$baseUrl/series/$user/$pass/$episodeId.$extension"
        }

        /**
         * Same shape under /movie/; loadVodStreams and getVodMovies pass "mkv" when no extension
         * is known.
         */
        fun buildMovieUrl(serverUrl: String, user: String, pass: String, streamId: String, ext: String): String {
            val baseUrl = normalizeServerUrl(serverUrl)
            return "$baseUrl/movie/$user/$pass/$streamId.$ext"
        }

        /**
         * Lit une valeur JSON primitive comme String, quelle que soit son type.
         */
        private fun android.util.JsonReader.readStringOrPrimitive(): String =
            when (peek()) {
                android.util.JsonToken.STRING  -> nextString()
                // Tries int, then long, then double, so 7 gives "7", 5000000000 gives
                // "5000000000", and 7.5 gives "7.5" through Double.toString.
                android.util.JsonToken.NUMBER  -> try { nextInt().toString() } catch (e: Exception) { try { nextLong().toString() } catch (ex: Exception) { nextDouble().toString() } }
                android.util.JsonToken.BOOLEAN -> nextBoolean().toString()
                // JSON null, and any nested array or object skipped by the else branch, come back
                // as "", which the callers' isBlank/ifBlank checks treat the same as a missing
                // field.
                android.util.JsonToken.NULL    -> { nextNull(); "" }
                else -> { skipValue(); "" }
            }

        /**
         * Fetches the whole live list with no category and reads it token by token, so no full
         * decoded tree of the response is held at once. Each array element becomes at most one
         * MediaItem. Any exception (network, a body that is not a JSON array, a wrong token)
         * becomes Result.failure.
         */
        private fun loadLiveStreams(serverUrl: String, username: String, password: String): Result<List<MediaItem>> {
        // Computed outside the try because it is pure string work; it feeds buildLiveUrl for each
        // item.
        val baseUrl = normalizeServerUrl(serverUrl)
        return try {
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            // The query string is assembled by hand, so username and password are form-encoded
            // here with URLEncoder (a space becomes "+"); the Ktor methods leave that encoding to
            // Ktor.
            val urlString = "$configUrl/player_api.php?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&action=get_live_streams"
            val builder = B_2()
            builder.g(urlString)
            for ((k, v) in headers) builder.d(k, v)
            val request = builder.b()
            // When the response has no body, the result is an empty success, not a failure;
            // getLiveStreams treats an empty list as a reason to try its Ktor request.
            val body = DnsManager.getClient().b(request).f().g ?: return Result.success(emptyList())
            val stream = body.a()
            val reader = android.util.JsonReader(java.io.InputStreamReader(stream, java.nio.charset.StandardCharsets.UTF_8))
            // Pre-sized for large catalogues; an ArrayList still grows past 10000 if needed.
            val list = java.util.ArrayList<MediaItem>(10000)
            reader.beginArray()
            while (reader.hasNext()) {
                reader.beginObject()
                // These locals are reset for every object, so a field missing from one entry never
                // inherits the previous entry's value; ext starts at "ts" and tva at "0".
                var sid = ""
                var name = ""
                var iconUrl = ""
                var catId = ""
                var epgChannelId = ""
                var tvc = 0
                var tva = "0"
                var ext = "ts"
                var stype = ""
                while (reader.hasNext()) {
                    // Keys not listed are consumed with skipValue, so nested objects or arrays
                    // under unknown keys keep the reader in step. If a key repeats within one
                    // object, its last value wins.
                    when (reader.nextName()) {
                        "stream_id"           -> sid      = reader.readStringOrPrimitive()
                        "name"                -> name     = reader.readStringOrPrimitive()
                        "stream_icon"         -> iconUrl  = reader.readStringOrPrimitive()
                        "category_id"         -> catId    = reader.readStringOrPrimitive()
                        "epg_channel_id"      -> epgChannelId = reader.readStringOrPrimitive()
                        "tv_archive_duration" -> tva      = reader.readStringOrPrimitive()
                        "container_extension" -> { ext = reader.readStringOrPrimitive().ifBlank { "ts" } }
                        "stream_type"         -> stype    = reader.readStringOrPrimitive()
                        "tv_archive"          -> tvc      = when (reader.peek()) {
                            // tv_archive accepts a number, a numeric string ("1" gives 1, "yes"
                            // gives 0), or null (0); a boolean or any other token is skipped and
                            // gives 0.
                            android.util.JsonToken.NUMBER  -> try { reader.nextInt() } catch (e: Exception) { try { reader.nextLong().toInt() } catch (ex: Exception) { reader.nextDouble().toInt() } }
                            android.util.JsonToken.STRING  -> reader.nextString().toIntOrNull() ?: 0
                            android.util.JsonToken.NULL    -> { reader.nextNull(); 0 }
                            else -> { reader.skipValue(); 0 }
                        }
                        else -> { reader.skipValue() }
                    }
                }
                reader.endObject()
                
                // Entries lacking an id or a name are dropped silently. A non-numeric sid is kept:
                // streamId becomes null via toIntOrNull, but the raw sid still goes into the
                // stream URL.
                if (sid.isNotBlank() && name.isNotBlank()) {
                    list.add(
                        MediaItem(
                            streamId = sid.toIntOrNull(),
                            name = name,
                            streamType = stype.ifBlank { null },
                            streamIcon = iconUrl.ifBlank { null },
                            categoryId = catId.ifBlank { null },
                            epgChannelId = epgChannelId.ifBlank { null },
                            containerExtension = ext.ifBlank { "ts" },
                            tvArchive = tvc,
                            tvArchiveDuration = tva,
                            streamUrl = buildLiveUrl(baseUrl, username, password, sid, ext.ifBlank { "ts" })
                        )
                    )
                }
            }
            // The array must be fully consumed before close, otherwise endArray throws and the
            // whole load turns into a failure.
            reader.endArray()
            reader.close()
            return Result.success(list)
        } catch (e: Throwable) {
            // Catches Throwable, not just Exception, so errors raised while parsing also end up as
            // Result.failure.
            Result.failure(e)
        }
    }

        /**
         * Same streaming pattern as loadLiveStreams for movies, with "mkv" as the default
         * extension. Paired keys (actors/cast, plot/description, tmdb_id/tmdb) write to the same
         * local, so whichever appears later in an object wins.
         */
        private fun loadVodStreams(serverUrl: String, username: String, password: String): Result<List<VodMovie>> {
        return try {
            val baseUrl = normalizeServerUrl(serverUrl)
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            val urlString = "$configUrl/player_api.php?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&action=get_vod_streams"
            val builder = B_2()
            builder.g(urlString)
            for ((k, v) in headers) builder.d(k, v)
            val body = DnsManager.getClient().b(builder.b()).f().g ?: return Result.success(emptyList())
            val reader = android.util.JsonReader(java.io.InputStreamReader(body.a(), java.nio.charset.StandardCharsets.UTF_8))
            val list = java.util.ArrayList<VodMovie>(10000)
            reader.beginArray()
            while (reader.hasNext()) {
                reader.beginObject()
                var sid = ""; var title = ""; var logo = ""; var catId = ""; var ext = "mkv"
                var rating = ""; var added = ""; var actors = ""; var description = ""; var tmdbIdStr = ""
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "stream_id"           -> sid         = reader.readStringOrPrimitive()
                        "name"                -> title       = reader.readStringOrPrimitive()
                        "stream_icon"         -> logo        = reader.readStringOrPrimitive()
                        "category_id"         -> catId       = reader.readStringOrPrimitive()
                        "rating"              -> rating      = reader.readStringOrPrimitive()
                        "container_extension" -> { ext = reader.readStringOrPrimitive().ifBlank { "mkv" } }
                        "added"               -> added       = reader.readStringOrPrimitive()
                        "actors", "cast"      -> actors      = reader.readStringOrPrimitive()
                        "plot", "description" -> description = reader.readStringOrPrimitive()
                        "tmdb_id", "tmdb"     -> tmdbIdStr   = reader.readStringOrPrimitive()
                        else                  -> reader.skipValue()
                    }
                }
                reader.endObject()
                // Incomplete entries are skipped before any object is built, as in
                // loadLiveStreams.
                if (sid.isBlank() || title.isBlank()) continue
                // Computed once so the stored containerExtension and the extension in streamUrl
                // always match.
                val containerExt = ext.ifBlank { "mkv" }
                list.add(VodMovie(
                    streamId           = sid.toIntOrNull(),
                    title              = title,
                    categoryId         = catId.ifBlank { null },
                    streamIcon         = logo.ifBlank { null },
                    rating             = rating.ifBlank { null },
                    containerExtension = containerExt,
                    added              = added.ifBlank { null },
                    actors             = actors.ifBlank { null },
                    description        = description.ifBlank { null },
                    tmdbId             = tmdbIdStr.ifBlank { null },
                    streamUrl          = buildMovieUrl(baseUrl, username, password, sid, containerExt)
                ))
            }
            reader.endArray()
            reader.close()
            return Result.success(list)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

        /**
         * Streaming parse of the full series list. No playback URL is built here, because series
         * are played per episode through buildSeriesUrl with an episode id.
         */
        private fun loadSeries(serverUrl: String, username: String, password: String): Result<List<SeriesItem>> {
        return try {
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            val urlString = "$configUrl/player_api.php?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&action=get_series"
            val builder = B_2()
            builder.g(urlString)
            for ((k, v) in headers) builder.d(k, v)
            val body = DnsManager.getClient().b(builder.b()).f().g ?: return Result.success(emptyList())
            val reader = android.util.JsonReader(java.io.InputStreamReader(body.a(), java.nio.charset.StandardCharsets.UTF_8))
            val list = java.util.ArrayList<SeriesItem>(10000)
            reader.beginArray()
            while (reader.hasNext()) {
                reader.beginObject()
                var sid = ""; var name = ""; var cover = ""; var plot = ""; var cast = ""
                var genre = ""; var rating = ""; var catId = ""; var lastMod = ""; var tmdbIdStr = ""
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "series_id"                -> sid       = reader.readStringOrPrimitive()
                        "name"                     -> name      = reader.readStringOrPrimitive()
                        "cover"                    -> cover     = reader.readStringOrPrimitive()
                        "plot"                     -> plot      = reader.readStringOrPrimitive()
                        "cast", "actors"           -> cast      = reader.readStringOrPrimitive()
                        "genre"                    -> genre     = reader.readStringOrPrimitive()
                        "rating"                   -> rating    = reader.readStringOrPrimitive()
                        "category_id"              -> catId     = reader.readStringOrPrimitive()
                        "last_modified"            -> lastMod   = reader.readStringOrPrimitive()
                        "tmdb", "tmdb_id"          -> tmdbIdStr = reader.readStringOrPrimitive()
                        else                       -> reader.skipValue()
                    }
                }
                reader.endObject()
                // A series without an id or a name is dropped; a non-numeric id is kept with id =
                // null.
                if (sid.isBlank() || name.isBlank()) continue
                list.add(SeriesItem(
                    id         = sid.toIntOrNull(),
                    name       = name,
                    cover      = cover.ifBlank { null },
                    plot       = plot.ifBlank { null },
                    cast       = cast.ifBlank { null },
                    genre      = genre.ifBlank { null },
                    rating     = rating.ifBlank { null },
                    categoryId = catId.ifBlank { null },
                    lastModified = lastMod.ifBlank { null },
                    tmdbId     = tmdbIdStr.ifBlank { null }
                ))
            }
            reader.endArray()
            reader.close()
            return Result.success(list)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    }
    
    /**
     * Sends only credentials, with no action parameter, and decodes the whole reply into
     * XtreamAuthResponse. Ktor encodes the parameter values itself.
     */
    suspend fun authenticate(serverUrl: String, username: String, password: String): Result<XtreamAuthResponse> {
        return try {
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            
            val response: HttpResponse = httpClient.get("${configUrl}/player_api.php") {
                url {
                    parameters.append("username", username)
                    parameters.append("password", password)
                }
                headers.forEach { (k, v) -> header(k, v) }
            }
            
            // Decoding happens on this line, so a body that is not a matching JSON object throws
            // here and is returned as Result.failure.
            Result.success(response.body())
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    // =========================================================
    // LIVE TV
    // =========================================================
    
    suspend fun getLiveCategories(
        serverUrl: String, 
        username: String, 
        password: String
    ): Result<List<Category>> {
        return try {
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            
            val response: HttpResponse = httpClient.get("${configUrl}/player_api.php") {
                url {
                    parameters.append("username", username)
                    parameters.append("password", password)
                    parameters.append("action", "get_live_categories")
                }
                headers.forEach { (k, v) -> header(k, v) }
            }
            
            // Each decoded category is copied with streamType = LIVE, so lists from the three
            // category calls can be told apart; getVodCategories and getSeriesCategories do the
            // same with MOVIE and SERIES.
            val categories = response.body<List<Category>>().map { category ->
                category.copy(streamType = StreamType.LIVE)
            }
            Result.success(categories)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    suspend fun getLiveStreams(
        serverUrl: String, 
        username: String, 
        password: String, 
        categoryId: String?
    ): Result<List<MediaItem>> {
        // Order of attempts: with no category, the streaming loader is tried first and returned
        // only on a non-empty success. Next comes the Ktor request, with category_id when one is
        // given. If Ktor fails and there is no category, the streaming loader runs a second time
        // and its result is returned as it stands, even if empty or failed.
        if (categoryId.isNullOrEmpty()) {
            val jsonReaderResult = loadLiveStreams(serverUrl, username, password)
            if (jsonReaderResult.isSuccess && !jsonReaderResult.getOrNull().isNullOrEmpty()) {
                return jsonReaderResult
            }
        }
        val fallbackResult = runCatching {
            val baseUrl = normalizeServerUrl(serverUrl)
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            
            val response: HttpResponse = httpClient.get("${configUrl}/player_api.php") {
                url {
                    parameters.append("username", username)
                    parameters.append("password", password)
                    parameters.append("action", "get_live_streams")
                    if (!categoryId.isNullOrEmpty()) {
                        parameters.append("category_id", categoryId)
                    }
                }
                headers.forEach { (k, v) -> header(k, v) }
            }
            // Every decoded item's streamUrl is rebuilt from item.id and its extension, defaulting
            // to "ts", with the same credentials used for the request.
            response.body<List<MediaItem>>().map { item ->
                item.copy(
                    streamUrl = buildLiveUrl(
                        baseUrl,
                        username,
                        password,
                        item.id,
                        item.containerExtension ?: "ts"
                    )
                )
            }
        }

        if (fallbackResult.isSuccess) {
            return fallbackResult
        }

        // Example: categoryId null, the first streaming call succeeds with an empty list, and Ktor
        // then throws; the caller gets this second loadLiveStreams result, which may again be an
        // empty success.
        if (categoryId.isNullOrEmpty()) {
            return loadLiveStreams(serverUrl, username, password)
        }

        // Only reached when a category was given and the Ktor request failed.
        return fallbackResult
    }

    /**
     * Asks for get_short_epg and maps each listing to a ChannelEpgProgram. When the short EPG
     * yields nothing, it defers to getStreamEpg for the same stream.
     */
    suspend fun getShortEpg(
        serverUrl: String,
        username: String,
        password: String,
        streamId: String,
        limit: Int
    ): Result<List<ChannelEpgProgram>> {
        return try {
            val (baseUrl, headers) = resolveServerConfig(serverUrl)
            val response: HttpResponse = httpClient.get("${baseUrl}/player_api.php") {
                url {
                    parameters.append("username", username)
                    parameters.append("password", password)
                    parameters.append("action", "get_short_epg")
                    parameters.append("stream_id", streamId)
                    parameters.append("limit", limit.toString())
                }
                headers.forEach { (k, v) -> header(k, v) }
            }
            // The body is read as plain text so the shape can be chosen by its first character: a
            // bare array of entries, or an object whose epgListings holds them.
            val bodyString = response.body<String>()
            val json = kotlinx.serialization.json.Json { 
                ignoreUnknownKeys = true
                isLenient = true
            }
            // A parse error, or a body starting with neither "[" nor "{", becomes an empty list
            // instead of a failure, so it reaches the getStreamEpg attempt below.
            val rawListings = try {
                if (bodyString.trim().startsWith("[")) {
                    json.decodeFromString<List<RawEpgEntry>>(bodyString)
                } else if (bodyString.trim().startsWith("{")) {
                    val resp = json.decodeFromString<RawEpgResponse>(bodyString)
                    resp.epgListings ?: emptyList()
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                emptyList()
            }

            // getStreamEpg's result is used only when it is a non-empty success; otherwise
            // execution continues and returns the empty list as a success.
            if (rawListings.isEmpty()) {
                val fallbackEpgResult = getStreamEpg(serverUrl, username, password, streamId)
                if (fallbackEpgResult.isSuccess && !fallbackEpgResult.getOrNull().isNullOrEmpty()) {
                    return fallbackEpgResult
                }
            }

            // Titles and descriptions go through ChannelUtils.decodeEpgText; start and end come
            // from parseEpgTimestamp, given the numeric timestamp field first and the text field
            // second.
            val programs = rawListings.map { entry ->
                val title = ChannelUtils.decodeEpgText(entry.title)
                val desc = ChannelUtils.decodeEpgText(entry.description)
                val start = ChannelUtils.parseEpgTimestamp(entry.startTimestamp, entry.start)
                val end = ChannelUtils.parseEpgTimestamp(entry.stopTimestamp, entry.end)
                // The display string uses the raw start text when present; otherwise the parsed
                // seconds as a string when they are positive; otherwise null.
                val startTimeStr = ChannelUtils.formatEpgTime(entry.start ?: if (start > 0) start.toString() else null)
                val endTimeStr = ChannelUtils.formatEpgTime(entry.end ?: if (end > 0) end.toString() else null)
                val progress = ChannelUtils.epgProgress(start, end)
                val isLive = ChannelUtils.isAiringNow(start, end)

                // Here the catch-up flag is true for any entry that is not live and whose start is
                // positive and before the current time in seconds. The last argument is the length
                // in minutes: start 1000 and end 6400 give 90, and a missing or inverted end gives
                // 60.
                ChannelEpgProgram(
                    entry.id ?: "",
                    title,
                    desc,
                    startTimeStr,
                    endTimeStr,
                    start,
                    end,
                    progress,
                    isLive,
                    !isLive && start > 0 && start < System.currentTimeMillis() / 1000L,
                    entry.start ?: "",
                    if (start > 0 && end > start) ((end - start) / 60).toInt() else 60
                )
            }
            Result.success(programs)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Same request and parsing shape as getShortEpg, but with get_simple_data_table and a
     * time-bounded catch-up rule; it does not fall back any further.
     */
    suspend fun getStreamEpg(
        serverUrl: String,
        username: String,
        password: String,
        streamId: String
    ): Result<List<ChannelEpgProgram>> {
        return try {
            val (baseUrl, headers) = resolveServerConfig(serverUrl)
            val response: HttpResponse = httpClient.get("${baseUrl}/player_api.php") {
                url {
                    parameters.append("username", username)
                    parameters.append("password", password)
                    parameters.append("action", "get_simple_data_table")
                    parameters.append("stream_id", streamId)
                }
                headers.forEach { (k, v) -> header(k, v) }
            }
            val bodyString = response.body<String>()
            val json = kotlinx.serialization.json.Json { 
                ignoreUnknownKeys = true
                isLenient = true
            }
            val rawListings = try {
                if (bodyString.trim().startsWith("[")) {
                    json.decodeFromString<List<RawEpgEntry>>(bodyString)
                } else if (bodyString.trim().startsWith("{")) {
                    val resp = json.decodeFromString<RawEpgResponse>(bodyString)
                    resp.epgListings ?: emptyList()
                } else {
                    emptyList()
                }
            } catch (e: Exception) {
                emptyList()
            }
            // Captured once so every entry is compared against the same instant, in seconds to
            // match start and end.
            val nowTs = System.currentTimeMillis() / 1000L
            val programs = rawListings.map { entry ->
                val title = ChannelUtils.decodeEpgText(entry.title)
                val desc = ChannelUtils.decodeEpgText(entry.description)
                val start = ChannelUtils.parseEpgTimestamp(entry.startTimestamp, entry.start)
                val end = ChannelUtils.parseEpgTimestamp(entry.stopTimestamp, entry.end)
                val startTimeStr = ChannelUtils.formatEpgTime(entry.start ?: if (start > 0) start.toString() else null)
                val endTimeStr = ChannelUtils.formatEpgTime(entry.end ?: if (end > 0) end.toString() else null)
                val progress = ChannelUtils.epgProgress(start, end)
                val isLive = ChannelUtils.isAiringNow(start, end)
                // Rattrapage : archive signalée, ou programme terminé depuis moins de 4 jours
                val hasCatchup = entry.hasArchiveInt == 1 || (!isLive && start > 0 && start < nowTs && nowTs - start < 345600L)
                
                // Example: with nowTs = 1000000, a non-live entry starting at 900000 is 100000 s
                // old, under 345600, so hasCatchup is true even when hasArchiveInt is 0; a start
                // of 600000 is 400000 s old and needs hasArchiveInt == 1.
                ChannelEpgProgram(
                    entry.id ?: "",
                    title,
                    desc,
                    startTimeStr,
                    endTimeStr,
                    start,
                    end,
                    progress,
                    isLive,
                    hasCatchup,
                    entry.start ?: "",
                    if (start > 0 && end > start) ((end - start) / 60).toInt() else 60
                )
            }
            Result.success(programs)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // =========================================================
    // VOD MOVIES
    // =========================================================
    
    suspend fun getVodCategories(
        serverUrl: String, 
        username: String, 
        password: String
    ): Result<List<Category>> {
        return try {
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            
            val response: HttpResponse = httpClient.get("${configUrl}/player_api.php") {
                url {
                    parameters.append("username", username)
                    parameters.append("password", password)
                    parameters.append("action", "get_vod_categories")
                }
                headers.forEach { (k, v) -> header(k, v) }
            }
            
            // Tags each category with MOVIE, mirroring getLiveCategories.
            val categories = response.body<List<Category>>().map { category ->
                category.copy(streamType = StreamType.MOVIE)
            }
            Result.success(categories)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    /**
     * Uses the Ktor path only, with or without a category, and wraps every exception in
     * runCatching.
     */
    suspend fun getVodMovies(
        xtreamUrl: String, 
        username: String, 
        password: String, 
        categoryId: String?
    ): Result<List<VodMovie>> {
        return runCatching {
            val baseUrl = normalizeServerUrl(xtreamUrl)
            val (configUrl, headers) = resolveServerConfig(xtreamUrl)
            
            val response: HttpResponse = httpClient.get("${configUrl}/player_api.php") {
                url {
                    parameters.append("username", username)
                    parameters.append("password", password)
                    parameters.append("action", "get_vod_streams")
                    if (!categoryId.isNullOrEmpty()) {
                        parameters.append("category_id", categoryId)
                    }
                }
                headers.forEach { (k, v) -> header(k, v) }
            }
            
            // Assigner le bon format streamUrl pour chaque film avec les vraies parameters
            response.body<List<VodMovie>>().map { movie ->
                movie.copy(
                    streamUrl = buildMovieUrl(
                        baseUrl, username, password, movie.id, movie.containerExtension ?: "mkv"
                    )
                )
            }
        }
    }
    
    
    // =========================================================
    // TV SERIES
    // =========================================================
    
    suspend fun getSeriesCategories(
        serverUrl: String, 
        username: String, 
        password: String
    ): Result<List<Category>> {
        return try {
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            
            val response: HttpResponse = httpClient.get("${configUrl}/player_api.php") {
                url {
                    parameters.append("username", username)
                    parameters.append("password", password)
                    parameters.append("action", "get_series_categories")
                }
                headers.forEach { (k, v) -> header(k, v) }
            }
            
            // Tags each category with SERIES, mirroring getLiveCategories.
            val categories = response.body<List<Category>>().map { category ->
                category.copy(streamType = StreamType.SERIES)
            }
            Result.success(categories)
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
    
    suspend fun getSeries(
        serverUrl: String, 
        username: String, 
        password: String, 
        categoryId: String?
    ): Result<List<SeriesItem>> {
        // Same three-step order as getLiveStreams (streaming loader, then Ktor, then the streaming
        // loader again when there is no category), without any URL rewriting.
        if (categoryId.isNullOrEmpty()) {
            val jsonReaderResult = loadSeries(serverUrl, username, password)
            if (jsonReaderResult.isSuccess && !jsonReaderResult.getOrNull().isNullOrEmpty()) {
                return jsonReaderResult
            }
        }
        val fallbackResult = runCatching {
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            
            val response: HttpResponse = httpClient.get("${configUrl}/player_api.php") {
                url {
                    parameters.append("username", username)
                    parameters.append("password", password)
                    parameters.append("action", "get_series")
                    if (!categoryId.isNullOrEmpty()) {
                        parameters.append("category_id", categoryId)
                    }
                }
                headers.forEach { (k, v) -> header(k, v) }
            }
            
            response.body<List<SeriesItem>>()
        }

        if (fallbackResult.isSuccess) {
            return fallbackResult
        }

        if (categoryId.isNullOrEmpty()) {
            return loadSeries(serverUrl, username, password)
        }

        return fallbackResult
    }
    
    /**
     * Tries a typed Ktor decode first and keeps it only if it carries at least one episode season.
     * Otherwise, including when Ktor failed, it refetches the reply and parses it by hand with
     * org.json.
     */
    suspend fun getSeriesInfo(
        serverUrl: String, 
        username: String,
        password: String,
        seriesId: String
    ): Result<SeriesDetailsResponse> {
        val fallbackResult = runCatching {
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            
            val response: HttpResponse = httpClient.get("${configUrl}/player_api.php") {
                url {
                    parameters.append("username", username)
                    parameters.append("password", password)
                    parameters.append("action", "get_series_info")
                    parameters.append("series_id", seriesId)
                }
                headers.forEach { (k, v) -> header(k, v) }
            }

            response.body<SeriesDetailsResponse>()
        }

        if (fallbackResult.isSuccess) {
            val parsedInfo = fallbackResult.getOrNull()
            // A decoded reply with info but no episodes is discarded here, so the manual parse
            // below always gets its chance.
            if (parsedInfo != null && !parsedInfo.episodes.isNullOrEmpty()) {
                return fallbackResult
            }
        }

        return runCatching {
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            // seriesId is form-encoded here as well, since this query string is built by hand.
            val urlString = "$configUrl/player_api.php?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&action=get_series_info&series_id=${URLEncoder.encode(seriesId, "UTF-8")}"
            val builder = B_2()
            builder.g(urlString)
            for ((k, v) in headers) builder.d(k, v)
            val response = DnsManager.getClient().b(builder.b()).f()
            // A missing body becomes "", which yields a default SeriesDetailsResponse as a
            // success, not a failure.
            val bodyString = response.g?.i() ?: ""
            if (bodyString.isBlank()) return@runCatching SeriesDetailsResponse()
            
            // JSONObject throws if the body is not a JSON object (for example an array), and
            // runCatching turns that into a failure.
            val root = org.json.JSONObject(bodyString)
            val infoObj = root.optJSONObject("info")
            // optString returns "" for absent keys, and ifBlank maps that to null; name is passed
            // as is, so it can be "".
            val info = infoObj?.let { view ->
                SeriesInfoDetails(
                    name = view.optString("name"),
                    cover = view.optString("cover").ifBlank { null },
                    plot = view.optString("plot").ifBlank { null },
                    cast = view.optString("cast").ifBlank { null },
                    director = view.optString("director").ifBlank { null },
                    genre = view.optString("genre").ifBlank { null },
                    releaseDate = view.optString("releaseDate").ifBlank { null },
                    rating = view.optString("rating").ifBlank { null },
                    youtubeTrailer = view.optString("youtube_trailer").ifBlank { null }
                )
            }

            // Episodes are keyed by the season key exactly as the server sends it; a key whose
            // value is not an array is skipped.
            val episodesObj = root.optJSONObject("episodes")
            val episodesMap = mutableMapOf<String, List<SeriesEpisode>>()
            if (episodesObj != null) {
                val seasonKeys = episodesObj.keys()
                while (seasonKeys.hasNext()) {
                    val seasonNum = seasonKeys.next()
                    val episodesArray = episodesObj.optJSONArray(seasonNum) ?: continue
                    val epList = mutableListOf<SeriesEpisode>()
                    for (i in 0 until episodesArray.length()) {
                        val epView = episodesArray.optJSONObject(i) ?: continue
                        // The text id is preferred; when it is blank, a positive integer id is
                        // used; otherwise the id is null.
                        val idRaw = epView.optString("id").ifBlank { null } ?: epView.optInt("id", 0).let { if (it > 0) it.toString() else null }
                        // Without an episode_num the episode number is 1.
                        val epNumber = epView.optInt("episode_num", 1)
                        val epTitle = epView.optString("title", "")
                        // Without a container_extension the extension is "mp4".
                        val epExtension = epView.optString("container_extension", "mp4")
                        // The season comes from the episode's own field, then from the map key,
                        // then defaults to 1. Example: key "2" with no season field gives 2, while
                        // key "S2" gives 1.
                        val epSeason = epView.optInt("season", seasonNum.toIntOrNull() ?: 1)
                        val infoEpObj = epView.optJSONObject("info")
                        // The episode rating is kept only when above 0.0, so a missing rating and
                        // a 0 rating both become null.
                        val infoEp = infoEpObj?.let { v ->
                            SeriesEpisodeInfo(
                                movieImage = v.optString("movie_image").ifBlank { null },
                                duration = v.optString("duration").ifBlank { null },
                                plot = v.optString("plot").ifBlank { null },
                                rating = v.optDouble("rating", 0.0).takeIf { it > 0.0 }
                            )
                        }
                        epList.add(SeriesEpisode(idRaw, epNumber, epTitle, epExtension, epSeason, infoEp))
                    }
                    episodesMap[seasonNum] = epList
                }
            }
            
            SeriesDetailsResponse(info = info, episodes = episodesMap)
        }
    }
    
    /**
     * Same two-stage shape as getSeriesInfo: the typed Ktor decode is kept only when info is
     * non-null; otherwise the reply is fetched again and parsed with org.json.
     */
    suspend fun getVodInfo(
        serverUrl: String,
        username: String,
        password: String,
        vodId: String
    ): Result<VodDetailsResponse> {
        val fallbackResult = runCatching {
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            
            val response: HttpResponse = httpClient.get("${configUrl}/player_api.php") {
                url {
                    parameters.append("username", username)
                    parameters.append("password", password)
                    parameters.append("action", "get_vod_info")
                    parameters.append("vod_id", vodId)
                }
                headers.forEach { (k, v) -> header(k, v) }
            }

            response.body<VodDetailsResponse>()
        }

        if (fallbackResult.isSuccess && fallbackResult.getOrNull()?.info != null) {
            return fallbackResult
        }

        return runCatching {
            val (configUrl, headers) = resolveServerConfig(serverUrl)
            val urlString = "$configUrl/player_api.php?username=${URLEncoder.encode(username, "UTF-8")}&password=${URLEncoder.encode(password, "UTF-8")}&action=get_vod_info&vod_id=${URLEncoder.encode(vodId, "UTF-8")}"
            val builder = B_2()
            builder.g(urlString)
            for ((k, v) in headers) builder.d(k, v)
            val response = DnsManager.getClient().b(builder.b()).f()
            val bodyString = response.g?.i() ?: ""
            // An empty body gives a default VodDetailsResponse as a success.
            if (bodyString.isBlank()) return@runCatching VodDetailsResponse()
            
            val root = org.json.JSONObject(bodyString)
            // A reply without an info object is still a success, with info = null.
            val infoObj = root.optJSONObject("info") ?: return@runCatching VodDetailsResponse(info = null)
            
            // Every field maps blank to null. The keys read here are the server's snake_case and
            // lowercase forms (o_name, releasedate, cover_big).
            val details = VodInfoDetails(
                name = infoObj.optString("name").ifBlank { null },
                oName = infoObj.optString("o_name").ifBlank { null },
                movieImage = infoObj.optString("movie_image").ifBlank { null },
                coverBig = infoObj.optString("cover_big").ifBlank { null },
                plot = infoObj.optString("plot").ifBlank { null },
                description = infoObj.optString("description").ifBlank { null },
                cast = infoObj.optString("cast").ifBlank { null },
                actors = infoObj.optString("actors").ifBlank { null },
                director = infoObj.optString("director").ifBlank { null },
                genre = infoObj.optString("genre").ifBlank { null },
                releaseDate = infoObj.optString("releasedate").ifBlank { null },
                duration = infoObj.optString("duration").ifBlank { null },
                rating = infoObj.optString("rating").ifBlank { null },
                youtubeTrailer = infoObj.optString("youtube_trailer").ifBlank { null }
            )
            VodDetailsResponse(info = details)
        }
    }

    // Recherche YouTube : renvoie l'identifiant de la première vidéo trouvée, ou null.
    suspend fun findYoutubeTrailerId(query: String): String? {
        // Fetches the search results page as raw HTML with a desktop browser User-Agent and a
        // fixed Accept-Language; any network or decoding error is swallowed by getOrNull and gives
        // null.
        return runCatching {
            val response: HttpResponse = httpClient.get("https://www.youtube.com/results") {
                parameter("search_query", query)
                header(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36"
                )
                header("Accept-Language", "fr-FR,fr;q=0.9,en;q=0.8")
            }
            val html = response.body<String>()
            // Takes the first match of a quoted videoId followed by exactly 11 characters from
            // letters, digits, "_" and "-"; no match gives null.
            Regex("\"videoId\":\"([a-zA-Z0-9_-]{11})\"").find(html)?.groupValues?.getOrNull(1)
        }.getOrNull()
    }

}
