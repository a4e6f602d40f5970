// Stand-in for a Jellyfin media server: /Items (movies and series), /Items/{id}/Images/Primary,
// /Videos/{id}/stream (a WAV tone, HTTP Range) and /Shows/{id}/Episodes, with the api_key (or a
// "MediaBrowser Token=" / X-Emby-Token header) checked. Computed from CatalogData's movies and shows.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler

class JellyfinStandIn(private val server: StandInServer) : HttpHandler {
    private enum class Kind { MOVIE, SERIES, EPISODE }
    /** Jellyfin ids are 32 hex digits: the kind, then the catalogue id. */
    private fun jfId(kind: Kind, id: Int) = "%08x%024x".format(kind.ordinal + 1, id)
    private fun parse(id: String): Pair<Kind, Int>? = runCatching {
        Kind.entries[id.take(8).toInt(16) - 1] to id.drop(8).toLong(16).toInt()
    }.getOrNull()?.takeIf { id.length == 32 }

    private fun authorized(ex: HttpExchange): Boolean {
        val key = CatalogData.jellyfinApiKey
        val q = ex.query()
        return q["api_key"] == key || q["ApiKey"] == key || ex.requestHeaders.getFirst("X-Emby-Token") == key ||
            ex.requestHeaders.getFirst("Authorization")?.contains("Token=\"$key\"") == true
    }

    override fun handle(ex: HttpExchange) {
        val seg = ex.subPath().trim('/').split('/')
        if (seg.size == 4 && seg[0] == "Items" && seg[2] == "Images") return ex.send(200, Media.png("jf" + seg[1]), Media.PNG_TYPE)
        if (!authorized(ex)) return ex.sendText(401, "Unauthorized")
        // Query names are matched case-sensitively here (StartIndex, Limit, Season,
        // IncludeItemTypes), while Jellyfin's ASP.NET binding ignores their case.
        val q = ex.query()
        when {
            seg == listOf("Items") -> {
                val types = q["IncludeItemTypes"]?.split(',').orEmpty()
                val all = (if (types.isEmpty() || "Movie" in types) CatalogData.movies.map { movie(it) } else emptyList()) +
                    (if (types.isEmpty() || "Series" in types) CatalogData.shows.map { series(it) } else emptyList())
                page(ex, all, q)
            }
            seg.size == 3 && seg[0] == "Videos" && seg[2].startsWith("stream") -> {
                val (kind, id) = parse(seg[1]) ?: return ex.sendText(404, "Not found")
                val ok = kind == Kind.MOVIE && CatalogData.movies.any { it.id == id } ||
                    kind == Kind.EPISODE && CatalogData.allEpisodes().any { it.id == id }
                if (!ok) return ex.sendText(404, "Not found")
                // The 458 answer for a busy id is this handler's own; Jellyfin itself has no such
                // status.
                if (id.toString() in server.busyStreamIds) return ex.sendText(458, "Too many connections")
                // Every movie and episode gets the same 90-second tone, whatever RunTimeTicks
                // announces, where Jellyfin streams the stored file.
                ex.sendFile(Media.wav(id, 90), Media.WAV_TYPE)
            }
            seg.size == 3 && seg[0] == "Shows" && seg[2] == "Episodes" -> {
                val show = parse(seg[1])?.takeIf { it.first == Kind.SERIES }?.let { (_, id) -> CatalogData.shows.firstOrNull { it.id == id } }
                    ?: return ex.sendText(404, "Not found")
                page(ex, CatalogData.episodes(show).filter { q["Season"] == null || it.season.toString() == q["Season"] }.map { episode(it) }, q)
            }
            else -> ex.sendText(404, "Not found")
        }
    }

    private fun page(ex: HttpExchange, all: List<Map<String, Any>>, q: Map<String, String>) {
        val start = q["StartIndex"]?.toIntOrNull() ?: 0
        val limit = q["Limit"]?.toIntOrNull() ?: all.size
        ex.sendJson(200, mapOf("Items" to all.drop(start).take(limit), "TotalRecordCount" to all.size, "StartIndex" to start))
    }

    private fun movie(m: Movie) = mapOf(
        "Name" to m.name, "ServerId" to "stand-in", "Id" to jfId(Kind.MOVIE, m.id), "Type" to "Movie", "ProductionYear" to m.year,
        "CommunityRating" to m.rating, "Overview" to m.plot, "DateCreated" to "${m.year}-06-01T00:00:00.0000000Z",
        "Genres" to m.genre.split(", "), "RunTimeTicks" to m.minutes * 600_000_000L, "ImageTags" to mapOf("Primary" to "p${m.id}"),
    )

    private fun series(s: Show) = mapOf(
        "Name" to s.name, "ServerId" to "stand-in", "Id" to jfId(Kind.SERIES, s.id), "Type" to "Series", "ProductionYear" to s.year,
        "CommunityRating" to s.rating, "Overview" to s.plot, "Genres" to s.genre.split(", "), "ChildCount" to s.seasons,
        "ImageTags" to mapOf("Primary" to "p${s.id}"),
    )

    private fun episode(e: Episode) = mapOf(
        "Name" to e.title, "ServerId" to "stand-in", "Id" to jfId(Kind.EPISODE, e.id), "Type" to "Episode",
        "SeriesName" to e.show.name, "SeriesId" to jfId(Kind.SERIES, e.show.id), "ParentIndexNumber" to e.season,
        "IndexNumber" to e.number, "Overview" to e.plot, "RunTimeTicks" to 42 * 600_000_000L,
    )
}
