// Stand-in for the app's outside HTTP services, all on one loopback server (JDK com.sun.net.httpserver),
// one handler per service: the IPTV provider at the root (Xtream Codes player_api.php, stream paths, M3U
// get.php, XMLTV), Jellyfin under /jellyfin, Plex under /plex, the licence/sync server under /licence
// (always refuses), the app update server under /update, the bug-report endpoint under /report, the YouTube
// trailer search under /youtube and the DoH resolvers under /dns; plus a UDP DNS resolver (DnsStandIn).
// Tests: StandInServer().start() on a free port, then baseUrl; close() at the end. By hand: main below.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class StandInServer(private val port: Int = 0, private val dnsPort: Int = 0) : Closeable {
    private lateinit var http: HttpServer
    lateinit var dns: DnsStandIn
        private set

    /** http://127.0.0.1:port — the Xtream server URL; the other services are baseUrl + their prefix. */
    val baseUrl get() = "http://127.0.0.1:${http.address.port}"
    val jellyfinUrl get() = "$baseUrl/jellyfin"
    val plexUrl get() = "$baseUrl/plex"
    val licenceUrl get() = "$baseUrl/licence"
    val updateUrl get() = "$baseUrl/update"
    val reportUrl get() = "$baseUrl/report"
    val youtubeUrl get() = "$baseUrl/youtube"
    val dohUrl get() = "$baseUrl/dns/dns-query"
    fun m3uUrl(user: String, pass: String) = "$baseUrl/get.php?username=$user&password=$pass&type=m3u_plus&output=ts"
    fun xmltvUrl(user: String, pass: String) = "$baseUrl/xmltv.php?username=$user&password=$pass"
    val xmltvGzUrl get() = "$baseUrl/epg/xmltv.xml.gz"

    /** Stream ids (live, movie or episode) answered with HTTP 458 (too many connections). */
    val busyStreamIds: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Version the update server announces; updateDown makes /update answer 503. */
    @Volatile var latestVersionCode = CatalogData.latestVersionCode
    @Volatile var latestVersionName = CatalogData.latestVersionName
    @Volatile var updateDown = false
    /** Bodies of the bug reports received. */
    val bugReports = CopyOnWriteArrayList<String>()
    /** Names the DNS stand-in (UDP and DoH) answers. */
    val dnsTable = ConcurrentHashMap(CatalogData.dnsTable)
    /** "METHOD /path?query" of every request, in order. */
    val requestLog = CopyOnWriteArrayList<String>()

    fun start(): StandInServer {
        http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-http").apply { isDaemon = true } }
        val handlers = mapOf(
            "/" to XtreamStandIn(this), "/jellyfin" to JellyfinStandIn(this), "/plex" to PlexStandIn(this),
            "/licence" to LicenceStandIn(), "/update" to UpdateStandIn(this), "/report" to BugReportStandIn(this),
            "/youtube" to YoutubeStandIn(), "/dns" to DohStandIn(this),
        )
        handlers.forEach { (path, h) -> http.createContext(path, logged(h)) }
        http.start()
        dns = DnsStandIn(dnsTable, dnsPort).start()
        return this
    }

    private fun logged(h: HttpHandler) = HttpHandler { ex ->
        requestLog += "${ex.requestMethod} ${ex.requestURI}"
        try { h.handle(ex) } catch (e: Exception) {
            runCatching { ex.send(500, (e.message ?: e.toString()).toByteArray(), "text/plain") }
        } finally { ex.close() }
    }

    override fun close() {
        if (::http.isInitialized) http.stop(0)
        if (::dns.isInitialized) dns.close()
    }
}

/** Starts every stand-in on the given port (default 8080; 0 = any free port) until the process is stopped. */
fun main(args: Array<String>) {
    val server = StandInServer(args.getOrNull(0)?.toInt() ?: 8080, args.getOrNull(1)?.toInt() ?: 0).start()
    val a = CatalogData.accounts.first()
    println("Stand-in servers on ${server.baseUrl} (DNS UDP port ${server.dns.port})")
    println("  Xtream: ${server.baseUrl} user ${a.username} password ${a.password}")
    println("  M3U: ${server.m3uUrl(a.username, a.password)}  XMLTV: ${server.xmltvGzUrl}")
    println("  Jellyfin: ${server.jellyfinUrl} api_key ${CatalogData.jellyfinApiKey}  Plex: ${server.plexUrl} token ${CatalogData.plexToken}")
    println("  licence: ${server.licenceUrl}  update: ${server.updateUrl}  bug report: ${server.reportUrl}  DoH: ${server.dohUrl}")
    Thread.currentThread().join()
}

// ---- small HTTP and JSON helpers shared by the handlers ----

fun HttpExchange.query(): Map<String, String> = (requestURI.rawQuery ?: "").split('&').filter { it.isNotEmpty() }
    .associate { p -> URLDecoder.decode(p.substringBefore('='), "UTF-8") to URLDecoder.decode(p.substringAfter('=', ""), "UTF-8") }

/** Path below the handler's context, e.g. "/Items/x" for /jellyfin/Items/x. */
fun HttpExchange.subPath(): String = requestURI.path.removePrefix(httpContext.path.trimEnd('/')).ifEmpty { "/" }

fun HttpExchange.send(code: Int, body: ByteArray, type: String, headers: Map<String, String> = emptyMap()) {
    responseHeaders["Content-Type"] = type
    headers.forEach { (k, v) -> responseHeaders[k] = v }
    val head = requestMethod == "HEAD"
    sendResponseHeaders(code, if (head || body.isEmpty()) -1 else body.size.toLong())
    if (!head && body.isNotEmpty()) responseBody.use { it.write(body) }
}

fun HttpExchange.sendJson(code: Int, value: Any?) = send(code, json(value).toByteArray(), "application/json; charset=utf-8")
fun HttpExchange.sendText(code: Int, text: String, type: String = "text/plain; charset=utf-8") = send(code, text.toByteArray(), type)

/** Serves bytes as a file: Accept-Ranges, a single "bytes=a-b" range answered 206, an unsatisfiable one 416. */
fun HttpExchange.sendFile(bytes: ByteArray, type: String) {
    // A multi-range header such as bytes=0-1,4-5 fails this regex and gets the whole body with
    // 200, where servers that support ranges may answer with a multipart 206.
    val range = requestHeaders.getFirst("Range")?.let { Regex("bytes=(\\d*)-(\\d*)").matchEntire(it.trim()) }
    if (range == null) return send(200, bytes, type, mapOf("Accept-Ranges" to "bytes"))
    val (a, b) = range.destructured
    val size = bytes.size
    val start = if (a.isEmpty()) (size - (b.toIntOrNull() ?: 0)).coerceAtLeast(0) else a.toInt()
    val end = if (a.isEmpty() || b.isEmpty()) size - 1 else minOf(b.toInt(), size - 1)
    if (start >= size || start > end) return send(416, ByteArray(0), type, mapOf("Content-Range" to "bytes */$size"))
    send(206, bytes.copyOfRange(start, end + 1), type, mapOf("Accept-Ranges" to "bytes", "Content-Range" to "bytes $start-$end/$size"))
}

/** JSON text of null, strings, numbers, booleans, maps and lists. */
fun json(v: Any?): String = when (v) {
    null -> "null"
    is String -> buildString {
        append('"')
        v.forEach { c ->
            when {
                c == '"' || c == '\\' -> append('\\').append(c)
                c == '\n' -> append("\\n")
                c < ' ' -> append("\\u%04x".format(c.code))
                else -> append(c)
            }
        }
        append('"')
    }
    is Number, is Boolean -> v.toString()
    is Map<*, *> -> v.entries.joinToString(",", "{", "}") { json(it.key.toString()) + ":" + json(it.value) }
    is Iterable<*> -> v.joinToString(",", "[", "]") { json(it) }
    else -> json(v.toString())
}
