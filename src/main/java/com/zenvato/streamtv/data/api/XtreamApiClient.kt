/*
 * Wraps an Xtream-style player API behind suspend calls that each return a Result, so network or
 * decoding failures come back as failure values instead of thrown exceptions. Every API call first
 * runs resolveTarget to get a normalized base URL and a fixed header set. It then sends a GET to
 * player_api.php with username, password and usually an action parameter, and decodes the JSON
 * body. Category lists are stamped with a StreamType, live and VOD listings get their playback URL
 * rebuilt by the build*Url helpers, and EPG listings are mapped into ChannelEpgProgram through
 * EpgUtils. One shared Ktor client serves all calls, including a trailer lookup that scrapes an
 * HTML search page.
 */
package com.zenvato.streamtv.data.api

import com.zenvato.streamtv.data.model.Category
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.RawEpgResponse
import com.zenvato.streamtv.data.model.SeriesDetailsResponse
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.StreamType
import com.zenvato.streamtv.data.model.VodDetailsResponse
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.model.XtreamAuthResponse
import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.util.EpgUtils
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

class XtreamApiClient {

    /**
     * A single client is created per XtreamApiClient instance and reused by every request; nothing
     * in this class closes it.
     */
    private val httpClient = HttpClient(OkHttp) {
        engine {
            // Requests run on the OkHttpClient held by AppDnsManager, so whatever that client
            // configures applies to every call made here.
            preconfigured = AppDnsManager.okHttpClient
        }
        install(ContentNegotiation) {
            // Decoding is lenient: unknown fields are skipped, loosely formatted JSON is accepted,
            // and null or unknown values for fields that have defaults fall back to those defaults
            // instead of failing the whole list.
            json(Json {
                ignoreUnknownKeys = true
                isLenient = true
                coerceInputValues = true
            })
        }
    }

    /** Trailer search page; runs and tests point it at this machine. */
    @Volatile var youtubeSearchUrl: String = "https://www.youtube.com/results"

    /**
     * Holds the base URL and headers resolved once per request.
     */
    private data class ResolvedTarget(val url: String, val headers: Map<String, String>)

    /**
     * The headers are identical for every server; only the URL depends on the argument.
     */
    private fun resolveTarget(serverUrl: String): ResolvedTarget {
        /**
         * Sent on every player_api.php request as a player-style User-Agent; the video search sets
         * its own headers instead.
         */
        val headers = mapOf("User-Agent" to "IPTVSmartersPlayer/4.0 (Linux; Android 13)")
        return ResolvedTarget(normalizeUrl(serverUrl), headers)
    }

    // ──────────────────────────────────
    // AUTHENTIFICATION
    // GET /player_api.php?username=X&password=Y
    // ──────────────────────────────────
    suspend fun authenticate(
        serverUrl: String,
        user: String,
        pass: String
    ): Result<XtreamAuthResponse> = runCatching {
        // Same request shape as the other calls but with no action parameter, so the server
        // answers with its account and server info object.
        val target = resolveTarget(serverUrl)
        // Credentials travel as query parameters, which Ktor URL-encodes, unlike the path segments
        // built by the build*Url helpers.
        httpClient.get("${target.url}/player_api.php") {
            target.headers.forEach { (name, value) -> header(name, value) }
            parameter("username", user)
            parameter("password", pass)
        }.body()
    }

    // ──────────────────────────────────
    // LIVE TV
    // action=get_live_categories
    // ──────────────────────────────────
    suspend fun getLiveCategories(
        serverUrl: String,
        user: String,
        pass: String
    ): Result<List<Category>> = runCatching {
        val target = resolveTarget(serverUrl)
        // Each decoded category is copied with the type matching the action: LIVE here, MOVIE and
        // SERIES in the sibling calls.
        httpClient.get("${target.url}/player_api.php") {
            target.headers.forEach { (name, value) -> header(name, value) }
            parameter("username", user)
            parameter("password", pass)
            parameter("action", "get_live_categories")
        }.body<List<Category>>().map { it.copy(type = StreamType.LIVE) }
    }

    // action=get_live_streams
    suspend fun getLiveStreams(
        serverUrl: String,
        user: String,
        pass: String,
        categoryId: String? = null
    ): Result<List<MediaItem>> = runCatching {
        // baseUrl and target.url both come from normalizeUrl(serverUrl), so the rebuilt stream
        // URLs point at the same host as the request.
        val baseUrl = normalizeUrl(serverUrl)
        val target  = resolveTarget(serverUrl)
        val items: List<MediaItem> = httpClient.get("${target.url}/player_api.php") {
            target.headers.forEach { (name, value) -> header(name, value) }
            parameter("username", user)
            parameter("password", pass)
            parameter("action", "get_live_streams")
            // A null or empty categoryId leaves the parameter out, so the request carries no
            // category filter.
            if (!categoryId.isNullOrEmpty()) {
                parameter("category_id", categoryId)
            }
        }.body()
        // Reconstruire l'URL de stream avec l'URL de base normalisée
        items.map { item ->
            val streamId = item.id
            val ext = item.containerExtension ?: "ts"
            item.copy(
                streamUrl = buildStreamUrl(baseUrl, user, pass, streamId, ext)
            )
        }
    }

    // ──────────────────────────────────
    // VOD — FILMS
    // action=get_vod_categories
    // ──────────────────────────────────
    suspend fun getVodCategories(
        serverUrl: String,
        user: String,
        pass: String
    ): Result<List<Category>> = runCatching {
        val target = resolveTarget(serverUrl)
        httpClient.get("${target.url}/player_api.php") {
            target.headers.forEach { (name, value) -> header(name, value) }
            parameter("username", user)
            parameter("password", pass)
            parameter("action", "get_vod_categories")
        }.body<List<Category>>().map { it.copy(type = StreamType.MOVIE) }
    }

    // action=get_vod_streams
    suspend fun getVodStreams(
        serverUrl: String,
        user: String,
        pass: String,
        categoryId: String? = null
    ): Result<List<VodMovie>> = runCatching {
        val baseUrl = normalizeUrl(serverUrl)
        val target  = resolveTarget(serverUrl)
        val movies: List<VodMovie> = httpClient.get("${target.url}/player_api.php") {
            target.headers.forEach { (name, value) -> header(name, value) }
            parameter("username", user)
            parameter("password", pass)
            parameter("action", "get_vod_streams")
            if (!categoryId.isNullOrEmpty()) parameter("category_id", categoryId)
        }.body()
        // Same rewrite for movies, with mkv as the default extension, e.g.
        // .../movie/user/pass/7.mkv.
        movies.map { movie ->
            movie.copy(
                streamUrl = buildVodUrl(baseUrl, user, pass, movie.id, movie.containerExtension ?: "mkv")
            )
        }
    }

    // ──────────────────────────────────
    // SÉRIES
    // action=get_series_categories
    // ──────────────────────────────────
    suspend fun getSeriesCategories(
        serverUrl: String,
        user: String,
        pass: String
    ): Result<List<Category>> = runCatching {
        val target = resolveTarget(serverUrl)
        httpClient.get("${target.url}/player_api.php") {
            target.headers.forEach { (name, value) -> header(name, value) }
            parameter("username", user)
            parameter("password", pass)
            parameter("action", "get_series_categories")
        }.body<List<Category>>().map { it.copy(type = StreamType.SERIES) }
    }

    /**
     * Series lists are returned as decoded, with no URL rewriting; episode URLs come from
     * buildSeriesUrl.
     */
    suspend fun getSeries(
        serverUrl: String,
        user: String,
        pass: String,
        categoryId: String? = null
    ): Result<List<SeriesItem>> = runCatching {
        val target = resolveTarget(serverUrl)
        httpClient.get("${target.url}/player_api.php") {
            target.headers.forEach { (name, value) -> header(name, value) }
            parameter("username", user)
            parameter("password", pass)
            parameter("action", "get_series")
            if (!categoryId.isNullOrEmpty()) parameter("category_id", categoryId)
        }.body()
    }

    /**
     * The id is passed unchanged; an empty vodId is still sent as a parameter.
     */
    suspend fun getVodInfo(
        serverUrl: String,
        user: String,
        pass: String,
        vodId: String
    ): Result<VodDetailsResponse> = runCatching {
        val target = resolveTarget(serverUrl)
        httpClient.get("${target.url}/player_api.php") {
            target.headers.forEach { (name, value) -> header(name, value) }
            parameter("username", user)
            parameter("password", pass)
            parameter("action", "get_vod_info")
            parameter("vod_id", vodId)
        }.body()
    }

    // ──────────────────────────────────
    // FICHE SÉRIE
    // action=get_series_info
    // ──────────────────────────────────
    suspend fun getSeriesInfo(
        serverUrl: String,
        user: String,
        pass: String,
        seriesId: String
    ): Result<SeriesDetailsResponse> = runCatching {
        val target = resolveTarget(serverUrl)
        httpClient.get("${target.url}/player_api.php") {
            target.headers.forEach { (name, value) -> header(name, value) }
            parameter("username", user)
            parameter("password", pass)
            parameter("action", "get_series_info")
            parameter("series_id", seriesId)
        }.body()
    }

    // ──────────────────────────────────
    // EPG (GUIDE TV)
    // action=get_short_epg  &  action=get_simple_data_table
    // ──────────────────────────────────

    // Retourne au plus `limit` émissions EPG pour un stream donné
    suspend fun getShortEpg(
        serverUrl: String,
        user: String,
        pass: String,
        streamId: String,
        limit: Int = 10
    ): Result<List<ChannelEpgProgram>> = runCatching {
        val target = resolveTarget(serverUrl)
        val raw: RawEpgResponse = httpClient.get("${target.url}/player_api.php") {
            target.headers.forEach { (name, value) -> header(name, value) }
            parameter("username", user)
            parameter("password", pass)
            parameter("action", "get_short_epg")
            parameter("stream_id", streamId)
            // limit is forwarded to the server and the list is not truncated locally, so its final
            // size depends on the server's reply.
            parameter("limit", limit)
        }.body()
        // A null listing yields an empty list rather than a failure.
        raw.epgListings.orEmpty().map { ep ->
            val decodedTitle = EpgUtils.decodeBase64OrPlain(ep.title)
            val desc         = EpgUtils.decodeBase64OrPlain(ep.description)
            // Each timestamp comes from EpgUtils.parseTimestampSeconds, given the numeric field
            // and the start or end text; the checks below treat values not above zero as unknown.
            val startTs      = EpgUtils.parseTimestampSeconds(ep.startTimestamp, ep.start)
            val stopTs       = EpgUtils.parseTimestampSeconds(ep.stopTimestamp, ep.end)
            val isLive       = EpgUtils.isCurrentlyLive(startTs, stopTs)
            // Here hasArchive means not live and started in the past, with no age limit.
            // durationMinutes is whole minutes between start and stop, e.g. stop 3600 s after
            // start gives 60. If either timestamp is missing, or stop is not after start, it
            // defaults to 60. The formatted hours use the raw start and end strings when present,
            // else the positive timestamp as text.
            ChannelEpgProgram(
                id                 = ep.id ?: "",
                title              = decodedTitle,
                description        = desc,
                startFormatted          = EpgUtils.formatHour(ep.start ?: startTs.takeIf { it > 0 }?.toString()),
                endFormatted            = EpgUtils.formatHour(ep.end   ?: stopTs.takeIf { it > 0 }?.toString()),
                startTimestamp     = startTs,
                stopTimestamp      = stopTs,
                progress    = EpgUtils.computeProgress(startTs, stopTs),
                isLiveNow    = isLive,
                hasArchive          = !isLive && startTs > 0 && startTs < System.currentTimeMillis() / 1000L,
                rawStartStr           = ep.start ?: "",
                durationMinutes    = if (startTs > 0 && stopTs > startTs) ((stopTs - startTs) / 60).toInt() else 60
            )
        }
    }

    // Guide complet ; replay possible si archivé ou terminé depuis moins de 4 jours
    suspend fun getSimpleDataTable(
        serverUrl: String,
        user: String,
        pass: String,
        streamId: String
    ): Result<List<ChannelEpgProgram>> = runCatching {
        val target = resolveTarget(serverUrl)
        val raw: RawEpgResponse = httpClient.get("${target.url}/player_api.php") {
            target.headers.forEach { (name, value) -> header(name, value) }
            parameter("username", user)
            parameter("password", pass)
            parameter("action", "get_simple_data_table")
            parameter("stream_id", streamId)
        }.body()
        // Now is read once, so every entry in the table is judged against the same instant.
        val nowSec = System.currentTimeMillis() / 1000L
        raw.epgListings.orEmpty().map { ep ->
            val decodedTitle = EpgUtils.decodeBase64OrPlain(ep.title)
            val desc         = EpgUtils.decodeBase64OrPlain(ep.description)
            val startTs      = EpgUtils.parseTimestampSeconds(ep.startTimestamp, ep.start)
            val stopTs       = EpgUtils.parseTimestampSeconds(ep.stopTimestamp, ep.end)
            // hasArchive is true when the server flags the entry with 1, or when it is not live,
            // started in the past and started less than 345600 s (4 × 86400) ago. For example, a
            // start 100000 s ago qualifies, while one 400000 s ago qualifies only if flagged. The
            // other fields are built as in getShortEpg.
            ChannelEpgProgram(
                id                 = ep.id ?: "",
                title              = decodedTitle,
                description        = desc,
                startFormatted          = EpgUtils.formatHour(ep.start ?: startTs.takeIf { it > 0 }?.toString()),
                endFormatted            = EpgUtils.formatHour(ep.end   ?: stopTs.takeIf { it > 0 }?.toString()),
                startTimestamp     = startTs,
                stopTimestamp      = stopTs,
                progress    = EpgUtils.computeProgress(startTs, stopTs),
                isLiveNow    = EpgUtils.isCurrentlyLive(startTs, stopTs),
                hasArchive          = ep.hasArchiveInt == 1 ||
                                     (!EpgUtils.isCurrentlyLive(startTs, stopTs) && startTs > 0 && startTs < nowSec && nowSec - startTs < 345600),
                rawStartStr           = ep.start ?: "",
                durationMinutes    = if (startTs > 0 && stopTs > startTs) ((stopTs - startTs) / 60).toInt() else 60
            )
        }
    }


    // ──────────────────────────────────
    // RECHERCHE YOUTUBE
    // ──────────────────────────────────

    // Extrait le premier identifiant vidéo de la page de résultats, ou null en cas d'échec
    suspend fun searchYoutubeVideoId(query: String): String? {
        return runCatching {
            // No player headers here; a desktop browser User-Agent and a French-first
            // Accept-Language are sent with the query instead.
            val html: String = httpClient.get(youtubeSearchUrl) {
                parameter("search_query", query)
                header(HttpHeaders.UserAgent, "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36")
                header(HttpHeaders.AcceptLanguage, "fr-FR,fr;q=0.9,en;q=0.8")
            }.body()
            // Matches the first "videoId":"…" pair whose value is exactly 11 characters from
            // letters, digits, underscore and hyphen.
            val regex = """"videoId":"([a-zA-Z0-9_-]{11})"""".toRegex()
            // No match, a network error or an unreadable body all collapse to null through
            // getOrNull.
            regex.find(html)?.groupValues?.getOrNull(1)
        }.getOrNull()
    }

    // ──────────────────────────────────
    // UTILITAIRES URL
    // ──────────────────────────────────

    fun buildStreamUrl(
        serverUrl: String, user: String, pass: String, streamId: String, extension: String
    ): String = "${normalizeUrl(serverUrl)}/live/$user/$pass/$streamId.$extension"

    /**
     * URL timeshift :
     * /timeshift/user/pass/duration_minutes/start/stream_id.ts
     */
    fun buildTimeshiftUrl(
        serverUrl: String,
        user: String,
        pass: String,
        streamId: String,
        durationMinutes: Int,
        startFormatted: String
    ): String = "${normalizeUrl(serverUrl)}/timeshift/$user/$pass/$durationMinutes/$startFormatted/$streamId.ts"

    /**
     * Segments are inserted verbatim without URL encoding, with the extension chosen by the
     * caller; getVodStreams passes mkv when the movie has none.
     */
    fun buildVodUrl(
        serverUrl: String, user: String, pass: String, streamId: String, extension: String
    ): String = "${normalizeUrl(serverUrl)}/movie/$user/$pass/$streamId.$extension"

    /**
     * Same layout as buildVodUrl under /series, keyed by episode id, with the extension chosen by
     * the caller.
     */
    fun buildSeriesUrl(
        serverUrl: String, user: String, pass: String, episodeId: String, extension: String
    ): String = "${normalizeUrl(serverUrl)}/series/$user/$pass/$episodeId.$extension"

    // Nettoyer l'URL (retirer le / final, ajouter http:// si absent)
    private fun normalizeUrl(url: String): String {
        val clean = url.trim().trimEnd('/')
        return if (clean.startsWith("http://") || clean.startsWith("https://")) clean
        else "http://$clean"
    }
}
