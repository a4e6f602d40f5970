// Stand-in for the IPTV provider (an Xtream Codes panel): GET /player_api.php (account, categories, streams,
// VOD and series info, short EPG and EPG table with Base64 titles), the stream paths /live, /movie, /series
// and /timeshift (a WAV tone, live ones in real time, others with HTTP Range; 458 for busy ids; a live .m3u8
// is an HLS playlist of /hls segments), the M3U playlist /get.php, the XMLTV guide /xmltv.php and
// /epg/xmltv.xml[.gz], and the logos and posters /img/... . Computed from CatalogData.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.TimeZone
import java.util.zip.GZIPOutputStream

/** One programme of a channel's schedule, computed from the channel's category and the slot's start. */
data class Programme(val channel: Channel, val start: Long, val stop: Long, val title: String) {
    val description get() = "$title on ${channel.name}."
    val id get() = "${channel.id}${start / 60}"
}

/** The channel's programmes overlapping [from, to) (epoch seconds); slots are aligned on the epoch. */
fun programmes(ch: Channel, from: Long, to: Long): List<Programme> {
    val slot = (CatalogData.slotMinutes[ch.cat] ?: 60) * 60L
    val names = CatalogData.programmeNames[ch.cat] ?: listOf(ch.name)
    return generateSequence(from / slot * slot) { it + slot }.takeWhile { it < to }
        .map { Programme(ch, it, it + slot, names[((it / slot + ch.id) % names.size).toInt()]) }.toList()
}

/** YouTube-style id (11 characters) of a title's trailer; the YouTube stand-in finds the same one. */
fun trailerId(name: String): String = Base64.getUrlEncoder().withoutPadding()
    .encodeToString(MessageDigest.getInstance("SHA-1").digest(name.lowercase().toByteArray())).take(11)

fun nowSec() = System.currentTimeMillis() / 1000

class XtreamStandIn(private val server: StandInServer) : HttpHandler {
    private val b64 = Base64.getEncoder()
    private fun fmt(p: String) = SimpleDateFormat(p).apply { timeZone = TimeZone.getDefault() }
    private fun dbTime(sec: Long) = fmt("yyyy-MM-dd HH:mm:ss").format(Date(sec * 1000))
    private fun added(id: Int) = (1_700_000_000L + id % 100_000 * 3_600L).toString()
    private fun account(q: Map<String, String>) = account(q["username"], q["password"])
    private fun account(u: String?, p: String?) = CatalogData.accounts.firstOrNull { it.username == u && it.password == p }
    private fun base() = server.baseUrl
    private fun catName(id: String) = (CatalogData.liveCategories + CatalogData.vodCategories + CatalogData.seriesCategories)
        .firstOrNull { it.id == id }?.name ?: id

    override fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val seg = path.trim('/').split('/')
        when {
            path == "/player_api.php" -> playerApi(ex, ex.query())
            path == "/get.php" -> account(ex.query())?.let { ex.sendText(200, m3u(it, ex.query()), "audio/x-mpegurl") }
                ?: ex.sendText(401, "")
            path == "/xmltv.php" -> if (account(ex.query()) != null) ex.sendText(200, xmltv(), "application/xml") else ex.sendText(401, "")
            path == "/epg/xmltv.xml" -> ex.sendText(200, xmltv(), "application/xml")
            path == "/epg/xmltv.xml.gz" -> ex.send(200, gzip(xmltv().toByteArray()), "application/gzip")
            seg[0] == "img" && seg.size == 3 -> ex.send(200, Media.png(path), Media.PNG_TYPE)
            seg[0] in setOf("live", "movie", "series") && seg.size == 4 -> stream(ex, seg[0], seg[1], seg[2], seg[3].substringBefore('.'), seg[3].substringAfter('.', ""))
            seg[0] == "hls" && seg.size == 5 -> hls(ex, seg)
            seg[0] == "timeshift" && seg.size == 6 -> timeshift(ex, seg)
            else -> ex.sendText(404, "Not found")
        }
    }

    // ---- player_api.php ----

    private fun playerApi(ex: HttpExchange, q: Map<String, String>) {
        val acc = account(q)
        val action = q["action"]
        if (acc == null) return ex.sendJson(if (action == null) 200 else 401, mapOf("user_info" to mapOf("auth" to 0)))
        val cat = q["category_id"]?.takeIf { it.isNotEmpty() }
        val now = nowSec()
        when (action) {
            null -> ex.sendJson(200, authInfo(acc, now))
            "get_live_categories" -> ex.sendJson(200, categories(CatalogData.liveCategories))
            "get_vod_categories" -> ex.sendJson(200, categories(CatalogData.vodCategories))
            "get_series_categories" -> ex.sendJson(200, categories(CatalogData.seriesCategories))
            "get_live_streams" -> ex.sendJson(200, CatalogData.channels.filter { cat == null || it.cat == cat }.mapIndexed { i, c -> liveStream(i, c) })
            "get_vod_streams" -> ex.sendJson(200, CatalogData.movies.filter { cat == null || it.cat == cat }.mapIndexed { i, m -> vodStream(i, m) })
            "get_series" -> ex.sendJson(200, CatalogData.shows.filter { cat == null || it.cat == cat }.mapIndexed { i, s -> seriesEntry(i, s) })
            "get_vod_info" -> ex.sendJson(200, CatalogData.movies.firstOrNull { it.id.toString() == q["vod_id"] }?.let { vodInfo(it) } ?: emptyMap<String, Any>())
            "get_series_info" -> ex.sendJson(200, CatalogData.shows.firstOrNull { it.id.toString() == q["series_id"] }?.let { seriesInfo(it) } ?: emptyMap<String, Any>())
            "get_short_epg", "get_simple_data_table" -> {
                val ch = CatalogData.channels.firstOrNull { it.id.toString() == q["stream_id"] }
                    ?: return ex.sendJson(200, mapOf("epg_listings" to emptyList<Any>()))
                val list = if (action == "get_short_epg") programmes(ch, now, now + 86_400).take(q["limit"]?.toIntOrNull() ?: 4)
                else programmes(ch, now - maxOf(ch.archiveDays, 1) * 86_400L, now + 86_400)
                ex.sendJson(200, mapOf("epg_listings" to list.map { epgEntry(it, now, action == "get_simple_data_table") }))
            }
            else -> ex.sendJson(200, emptyList<Any>())
        }
    }

    private fun authInfo(acc: Account, now: Long) = mapOf(
        "user_info" to mapOf(
            "username" to acc.username, "password" to acc.password, "message" to "", "auth" to 1, "status" to "Active",
            "exp_date" to (now + acc.validDays * 86_400L).toString(), "is_trial" to "0", "active_cons" to "0",
            "created_at" to (now - 30 * 86_400L).toString(), "max_connections" to acc.maxConnections.toString(),
            "allowed_output_formats" to listOf("m3u8", "ts"),
        ),
        "server_info" to mapOf(
            "url" to "127.0.0.1", "port" to server.baseUrl.substringAfterLast(':'), "https_port" to "", "server_protocol" to "http",
            "rtmp_port" to "", "timezone" to TimeZone.getDefault().id, "timestamp_now" to now, "time_now" to dbTime(now),
        ),
    )

    private fun categories(list: List<Cat>) = list.map { mapOf("category_id" to it.id, "category_name" to it.name, "parent_id" to 0) }

    private fun liveStream(i: Int, c: Channel) = mapOf(
        "num" to i + 1, "name" to c.name, "stream_type" to "live", "stream_id" to c.id, "stream_icon" to "${base()}/img/live/${c.id}.png",
        "epg_channel_id" to c.epgId, "added" to added(c.id), "is_adult" to if (c.cat == "4") "1" else "0", "category_id" to c.cat,
        "custom_sid" to "", "tv_archive" to if (c.archiveDays > 0) 1 else 0, "direct_source" to "", "tv_archive_duration" to c.archiveDays,
    )

    private fun vodStream(i: Int, m: Movie) = mapOf(
        "num" to i + 1, "name" to m.name, "stream_type" to "movie", "stream_id" to m.id, "stream_icon" to "${base()}/img/movie/${m.id}.png",
        "rating" to m.rating.toString(), "rating_5based" to m.rating / 2, "added" to added(m.id), "is_adult" to "0",
        "category_id" to m.cat, "container_extension" to m.ext, "custom_sid" to "", "direct_source" to "",
    )

    private fun seriesEntry(i: Int, s: Show) = mapOf(
        "num" to i + 1, "name" to s.name, "series_id" to s.id, "cover" to "${base()}/img/series/${s.id}.png", "plot" to s.plot,
        "cast" to s.cast, "director" to "", "genre" to s.genre, "releaseDate" to "${s.year}-01-01", "last_modified" to added(s.id),
        "rating" to s.rating.toString(), "rating_5based" to s.rating / 2, "backdrop_path" to listOf("${base()}/img/backdrop/${s.id}.png"),
        "youtube_trailer" to trailerId(s.name), "episode_run_time" to "42", "category_id" to s.cat,
    )

    private fun vodInfo(m: Movie) = mapOf(
        "info" to mapOf(
            "tmdb_id" to "", "name" to m.name, "o_name" to m.name, "cover_big" to "${base()}/img/movie/${m.id}.png",
            "movie_image" to "${base()}/img/movie/${m.id}.png", "releasedate" to "${m.year}-01-01", "youtube_trailer" to trailerId(m.name),
            "director" to m.director, "actors" to m.cast, "cast" to m.cast, "description" to m.plot, "plot" to m.plot,
            "genre" to m.genre, "backdrop_path" to listOf("${base()}/img/backdrop/${m.id}.png"), "duration_secs" to m.minutes * 60,
            "duration" to "%02d:%02d:00".format(m.minutes / 60, m.minutes % 60), "rating" to m.rating.toString(),
        ),
        "movie_data" to mapOf("stream_id" to m.id, "name" to m.name, "added" to added(m.id), "category_id" to m.cat,
            "container_extension" to m.ext, "custom_sid" to "", "direct_source" to ""),
    )

    private fun seriesInfo(s: Show) = mapOf(
        "seasons" to (1..s.seasons).map { n ->
            mapOf("season_number" to n, "name" to "Season $n", "episode_count" to s.episodesPerSeason, "cover" to "${base()}/img/season/${s.id}$n.png")
        },
        "info" to seriesEntry(0, s) - "num",
        "episodes" to CatalogData.episodes(s).groupBy { it.season.toString() }.mapValues { (_, eps) ->
            eps.map { e ->
                mapOf("id" to e.id.toString(), "episode_num" to e.number, "title" to e.title, "container_extension" to "mp4",
                    "season" to e.season, "added" to added(e.id), "direct_source" to "",
                    "info" to mapOf("movie_image" to "${base()}/img/episode/${e.id}.png", "duration_secs" to 2520,
                        "duration" to "00:42:00", "plot" to e.plot, "rating" to s.rating))
            }
        },
    )

    private fun epgEntry(p: Programme, now: Long, table: Boolean): Map<String, Any> {
        val entry = mutableMapOf<String, Any>(
            "id" to p.id, "epg_id" to p.channel.id.toString(), "title" to b64.encodeToString(p.title.toByteArray()), "lang" to "fr",
            "start" to dbTime(p.start), "end" to dbTime(p.stop), "description" to b64.encodeToString(p.description.toByteArray()),
            "channel_id" to p.channel.epgId, "start_timestamp" to p.start.toString(), "stop_timestamp" to p.stop.toString(),
        )
        if (table) {
            entry["now_playing"] = if (p.start <= now && now < p.stop) 1 else 0
            entry["has_archive"] = if (hasArchive(p, now)) 1 else 0
        }
        return entry
    }

    private fun hasArchive(p: Programme, now: Long) =
        p.channel.archiveDays > 0 && p.stop <= now && p.start >= now - p.channel.archiveDays * 86_400L

    // ---- streams ----

    private fun stream(ex: HttpExchange, kind: String, user: String, pass: String, id: String, ext: String) {
        if (account(user, pass) == null) return ex.sendText(401, "Unauthorized")
        // Connections are never counted against max_connections: 458 comes only from ids a test
        // has put in busyStreamIds.
        if (id in server.busyStreamIds) return ex.sendText(458, "Too many connections")
        val n = id.toIntOrNull()
        val found = when (kind) {
            "live" -> CatalogData.channels.any { it.id == n }
            "movie" -> CatalogData.movies.any { it.id == n }
            else -> CatalogData.allEpisodes().any { it.id == n }
        }
        if (!found || n == null) return ex.sendText(404, "Not found")
        // Xtream panels' live HLS lists MPEG-TS segments, while this playlist lists fMP4 segments
        // of PCM audio behind an init map.
        if (kind == "live" && ext == "m3u8") return ex.sendText(200, Media.hlsPlaylist("${base()}/hls/$user/$pass/$id", nowSec()), "application/vnd.apple.mpegurl")
        // The extension is ignored for films and episodes: 12.mkv and 12.avi get the same tone,
        // always 90 s long whatever duration_secs or episode_run_time say, where a panel serves
        // the stored file as it is.
        if (kind != "live") return ex.sendFile(Media.wav(n, 90), Media.WAV_TYPE)
        ex.responseHeaders["Content-Type"] = Media.WAV_TYPE
        if (ex.requestMethod == "HEAD") return ex.sendResponseHeaders(200, -1)
        ex.sendResponseHeaders(200, 0)
        runCatching { Media.writeLive(ex.responseBody, n) }   // ends when the client hangs up
    }

    /** /hls/user/pass/id/init.mp4 and /hls/user/pass/id/<n>.m4s: the live HLS segments of a channel. */
    private fun hls(ex: HttpExchange, seg: List<String>) {
        if (account(seg[1], seg[2]) == null) return ex.sendText(401, "Unauthorized")
        if (seg[3] in server.busyStreamIds) return ex.sendText(458, "Too many connections")
        val ch = CatalogData.channels.firstOrNull { it.id.toString() == seg[3] } ?: return ex.sendText(404, "Not found")
        val n = seg[4].removeSuffix(".m4s").toLongOrNull()
        when {
            seg[4] == "init.mp4" -> ex.send(200, Media.hlsInit(), "video/mp4")
            n != null && n <= nowSec() / Media.SEGMENT_SECONDS -> ex.send(200, Media.hlsSegment(ch.id, n), "video/iso.segment")
            else -> ex.sendText(404, "Not found")
        }
    }

    /** /timeshift/user/pass/minutes/yyyy-MM-dd:HH-mm/id.ts: a past start inside the channel's archive window. */
    private fun timeshift(ex: HttpExchange, seg: List<String>) {
        if (account(seg[1], seg[2]) == null) return ex.sendText(401, "Unauthorized")
        val id = seg[5].substringBefore('.')
        if (id in server.busyStreamIds) return ex.sendText(458, "Too many connections")
        val ch = CatalogData.channels.firstOrNull { it.id.toString() == id }
        val start = runCatching { fmt("yyyy-MM-dd:HH-mm").parse(seg[4]).time / 1000 }.getOrNull()
        val minutes = seg[3].toIntOrNull()
        val now = nowSec()
        if (ch == null || start == null || minutes == null || minutes <= 0 || ch.archiveDays == 0 ||
            start >= now || start < now - ch.archiveDays * 86_400L) return ex.sendText(404, "Not found")
        // The length is capped at 90 s, so a 120-minute request gets 90 s of tone, while a panel
        // returns the whole requested span.
        ex.sendFile(Media.wav(ch.id, minOf(minutes * 60, 90)), Media.WAV_TYPE)
    }

    // ---- M3U and XMLTV ----

    private fun m3u(acc: Account, q: Map<String, String>): String = buildString {
        val plus = q["type"] != "m3u"
        val ext = if (q["output"] == "m3u8" || q["output"] == "hls") "m3u8" else "ts"
        val auth = "${acc.username}/${acc.password}"
        fun entry(attrs: String, name: String, url: String) =
            append("#EXTINF:-1").append(if (plus) " $attrs" else "").append(",$name\n$url\n")
        append("#EXTM3U url-tvg=\"${base()}/xmltv.php?username=${acc.username}&password=${acc.password}\"\n")
        CatalogData.channels.forEach { c ->
            entry("tvg-id=\"${c.epgId}\" tvg-name=\"${c.name}\" tvg-logo=\"${base()}/img/live/${c.id}.png\" group-title=\"${catName(c.cat)}\"",
                c.name, "${base()}/live/$auth/${c.id}.$ext")
        }
        CatalogData.movies.forEach { m ->
            entry("tvg-id=\"\" tvg-name=\"${m.name}\" tvg-logo=\"${base()}/img/movie/${m.id}.png\" group-title=\"${catName(m.cat)}\"",
                m.name, "${base()}/movie/$auth/${m.id}.${m.ext}")
        }
        CatalogData.allEpisodes().forEach { e ->
            entry("tvg-id=\"\" tvg-name=\"${e.title}\" tvg-logo=\"${base()}/img/series/${e.show.id}.png\" group-title=\"${catName(e.show.cat)}\"",
                e.title, "${base()}/series/$auth/${e.id}.mp4")
        }
    }

    private fun xml(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun xmltv(): String = buildString {
        val t = SimpleDateFormat("yyyyMMddHHmmss Z").apply { timeZone = TimeZone.getTimeZone("UTC") }
        val now = nowSec()
        append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv generator-info-name=\"stand-in\">\n")
        CatalogData.channels.forEach { c ->
            append("<channel id=\"${xml(c.epgId)}\"><display-name>${xml(c.name)}</display-name><icon src=\"${base()}/img/live/${c.id}.png\"/></channel>\n")
        }
        CatalogData.channels.forEach { c ->
            programmes(c, now - 86_400, now + 2 * 86_400).forEach { p ->
                append("<programme start=\"${t.format(Date(p.start * 1000))}\" stop=\"${t.format(Date(p.stop * 1000))}\" channel=\"${xml(c.epgId)}\">")
                append("<title lang=\"fr\">${xml(p.title)}</title><desc lang=\"fr\">${xml(p.description)}</desc></programme>\n")
            }
        }
        append("</tv>\n")
    }

    private fun gzip(bytes: ByteArray) = ByteArrayOutputStream().also { o -> GZIPOutputStream(o).use { it.write(bytes) } }.toByteArray()
}
