// Stand-in for a Plex media server (JSON answers, as asked with Accept: application/json): /library/all?type=1
// (movies) and type=2 (shows), /library/metadata/{key}/allLeaves (a show's episodes), thumbnails and the part
// files /library/parts/{id}/... (a WAV tone, HTTP Range); X-Plex-Token checked. Computed from CatalogData.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler

class PlexStandIn(private val server: StandInServer) : HttpHandler {
    override fun handle(ex: HttpExchange) {
        val token = ex.query()["X-Plex-Token"] ?: ex.requestHeaders.getFirst("X-Plex-Token")
        if (token != CatalogData.plexToken) return ex.sendText(401, "Unauthorized")
        val seg = ex.subPath().trim('/').split('/')
        when {
            seg == listOf("library", "all") -> when (ex.query()["type"]) {
                "1" -> container(ex, CatalogData.movies.map { movie(it) })
                "2" -> container(ex, CatalogData.shows.map { show(it) })
                "4" -> container(ex, CatalogData.allEpisodes().map { episode(it) })
                else -> container(ex, emptyList())
            }
            seg.size == 4 && seg[0] == "library" && seg[1] == "metadata" && seg[3] == "allLeaves" -> {
                val show = CatalogData.shows.firstOrNull { it.id.toString() == seg[2] } ?: return ex.sendText(404, "Not found")
                container(ex, CatalogData.episodes(show).map { episode(it) })
            }
            // Any key gets a thumbnail, whether the catalogue knows it or not, while Plex answers
            // 404 for metadata it lacks.
            seg.size >= 4 && seg[0] == "library" && seg[1] == "metadata" && seg[3] == "thumb" ->
                ex.send(200, Media.png("plex" + seg[2]), Media.PNG_TYPE)
            seg.size == 5 && seg[0] == "library" && seg[1] == "parts" -> {
                val id = seg[2].toIntOrNull()
                if (CatalogData.movies.none { it.id == id } && CatalogData.allEpisodes().none { it.id == id } || id == null)
                    return ex.sendText(404, "Not found")
                if (id.toString() in server.busyStreamIds) return ex.sendText(458, "Too many connections")
                // The 458 status and the fixed 90-second tone are this handler's own: Plex has no
                // 458, and it serves the part file at the duration its metadata gives.
                ex.sendFile(Media.wav(id, 90), Media.WAV_TYPE)
            }
            else -> ex.sendText(404, "Not found")
        }
    }

    /**
     * The answer is always JSON, whatever the Accept header says, while Plex itself answers XML
     * unless JSON is asked for.
     */
    private fun container(ex: HttpExchange, items: List<Map<String, Any>>) =
        ex.sendJson(200, mapOf("MediaContainer" to mapOf("size" to items.size, "Metadata" to items)))

    private fun media(id: Int, seconds: Int, ext: String) = listOf(mapOf(
        "id" to id, "duration" to seconds * 1000L, "container" to ext,
        "Part" to listOf(mapOf("id" to id, "key" to "/library/parts/$id/1700000000/file.$ext", "duration" to seconds * 1000L,
            "file" to "/media/$id.$ext", "container" to ext)),
    ))

    private fun movie(m: Movie) = mapOf(
        "ratingKey" to m.id.toString(), "key" to "/library/metadata/${m.id}", "type" to "movie", "title" to m.name,
        "summary" to m.plot, "rating" to m.rating, "audienceRating" to m.rating, "year" to m.year,
        "thumb" to "/library/metadata/${m.id}/thumb/1700000000", "addedAt" to 1_700_000_000L + m.id * 3_600L,
        "duration" to m.minutes * 60_000L, "Genre" to m.genre.split(", ").map { mapOf("tag" to it) },
        "Media" to media(m.id, m.minutes * 60, m.ext),
    )

    private fun show(s: Show) = mapOf(
        "ratingKey" to s.id.toString(), "key" to "/library/metadata/${s.id}/children", "type" to "show", "title" to s.name,
        "summary" to s.plot, "rating" to s.rating, "audienceRating" to s.rating, "year" to s.year,
        "thumb" to "/library/metadata/${s.id}/thumb/1700000000", "addedAt" to 1_700_000_000L + s.id * 3_600L,
        "childCount" to s.seasons, "leafCount" to s.seasons * s.episodesPerSeason,
    )

    private fun episode(e: Episode) = mapOf(
        "ratingKey" to e.id.toString(), "key" to "/library/metadata/${e.id}", "type" to "episode", "title" to e.title,
        "grandparentTitle" to e.show.name, "grandparentKey" to "/library/metadata/${e.show.id}",
        "grandparentThumb" to "/library/metadata/${e.show.id}/thumb/1700000000", "parentIndex" to e.season, "index" to e.number,
        "summary" to e.plot, "thumb" to "/library/metadata/${e.id}/thumb/1700000000", "Media" to media(e.id, 42 * 60, "mkv"),
    )
}
