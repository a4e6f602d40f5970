// Stand-in for the YouTube search results page (GET /results?search_query=...), which the app scans for
// "videoId":"...": one result per catalogue title that the query names (its trailer id, the same one the
// provider stand-in gives as youtube_trailer); a query naming no title gives a page without results.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler

/**
 * Serves only /results, answering every other path with 404, unlike YouTube; a title matches when
 * the lowercased query contains it.
 */
class YoutubeStandIn : HttpHandler {
    override fun handle(ex: HttpExchange) {
        if (ex.subPath() != "/results") return ex.sendText(404, "Not found")
        val query = ex.query()["search_query"].orEmpty().lowercase()
        val titles = (CatalogData.movies.map { it.name } + CatalogData.shows.map { it.name }).filter { query.contains(it.lowercase()) }
        val results = titles.joinToString(",") { """{"videoRenderer":{"videoId":${json(trailerId(it))},"title":{"runs":[{"text":${json("$it - Trailer")}}]}}}""" }
        ex.sendText(200, "<!DOCTYPE html><html><body><script>var ytInitialData = {\"contents\":[$results]};</script></body></html>",
            "text/html; charset=utf-8")
    }
}
