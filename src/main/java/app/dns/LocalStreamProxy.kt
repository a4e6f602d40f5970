package app.dns

import android.util.Log
import app.nas.smb.SmbNasManager

import okhttp3.Call
import okhttp3.Request

import java.io.File
import java.io.OutputStream
import java.io.RandomAccessFile
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object LocalStreamProxy {
    /**
     * Null until the first startServer call; startServer treats a closed socket or a port of 0 as
     * not running and opens a new one.
     */
    var serverSocket: ServerSocket? = null
    var port: Int = 0
    /**
     * Runs the accept loop plus one task per connection, so a long stream never blocks other
     * requests.
     */
    val executor: ExecutorService = Executors.newCachedThreadPool()
    val vodUrls = ConcurrentHashMap<String, String>()
    /**
     * Maps a recording id to its file and a predicate reporting whether the recording is still
     * being written.
     */
    val dvrRecordings = ConcurrentHashMap<String, Pair<File, () -> Boolean>>()
    val smbFileNames = ConcurrentHashMap<String, String>()
    // Redirect cache: original URL -> (final URL after redirects, time it was cached)
    val redirectCache = ConcurrentHashMap<String, Pair<String, Long>>()

    // In-flight VOD calls, so a new Range request for the same URL can cancel the previous one
    private val activeStreams = ConcurrentHashMap<String, Call>() // key: remoteUrl

    fun startServer(): Int {
        synchronized(this) {
            if (serverSocket != null && !serverSocket!!.isClosed && port > 0) return port
            val socket = ServerSocket(0, 16, InetAddress.getByName("127.0.0.1"))
            serverSocket = socket
            port = socket.localPort
            Log.i("LocalStreamProxy", "LocalStreamProxy started on 127.0.0.1:$port")

            // accept throws once the socket is closed, which ends the loop; the error is logged
            // only if the socket is still open.
            executor.execute {
                while (!socket.isClosed) {
                    try {
                        val clientSocket = socket.accept()
                        executor.execute { handleClient(clientSocket) }
                    } catch (e: Exception) {
                        if (!socket.isClosed) Log.e("LocalStreamProxy", "Accept loop error: ${e.message}")
                        break
                    }
                }
            }
            return port
        }
    }

    fun registerDvr(recordingId: String, file: File, isActive: () -> Boolean): String {
        // Started first so the returned URL carries a valid port; a repeated id overwrites the
        // earlier entry.
        val p = startServer()
        dvrRecordings[recordingId] = Pair(file, isActive)
        return "http://127.0.0.1:$p/dvr/$recordingId"
    }

    // Registers an SMB file name and returns a local URL like http://127.0.0.1:PORT/smb/TOKEN
    fun registerSmb(remoteFileName: String): String {
        val p = startServer()
        // The token comes from the name's hash read as an unsigned 32-bit hex number, so one name
        // always maps to one token: a hash of -1 becomes "smb_ffffffff".
        val token = "smb_" + remoteFileName.hashCode().toLong().and(0xFFFFFFFFL).toString(16)
        smbFileNames[token] = remoteFileName
        return "http://127.0.0.1:$p/smb/$token"
    }

    fun registerVod(remoteUrl: String): String {
        val p = startServer()
        val token = UUID.randomUUID().toString().replace("-", "").take(16)
        vodUrls[token] = remoteUrl
        // Past 24 entries one other token is dropped; ConcurrentHashMap iteration order is not
        // insertion order, so which one is arbitrary.
        if (vodUrls.size > 24) {
            vodUrls.keys.firstOrNull { it != token }?.let { vodUrls.remove(it) }
        }
        return "http://127.0.0.1:$p/vod/$token"
    }

    private fun handleClient(clientSocket: Socket) {
        try {
            val reader = clientSocket.getInputStream().bufferedReader()
            // A connection closed before sending anything yields null; the finally block still
            // closes the socket.
            val requestLine = reader.readLine() ?: return
            // "GET /vod/ab12 HTTP/1.1" splits into method "GET" and path "/vod/ab12".
            val parts = requestLine.split(" ")
            if (parts.size < 2) return
            val method = parts[0]
            val path = parts[1]

            var rangeHeader: String? = null
            var line = reader.readLine()
            // Header lines are read up to the blank line that ends them; only Range is kept and
            // any request body is ignored.
            while (!line.isNullOrEmpty()) {
                // "Range: bytes=500-" becomes "bytes=500-".
                if (line.startsWith("Range:", ignoreCase = true)) rangeHeader = line.substring(6).trim()
                line = reader.readLine()
            }

            val out = clientSocket.getOutputStream()

            when {
                path.startsWith("/vod/") -> {
                    val token = path.substringAfter("/vod/").substringBefore("?")
                    val remoteUrl = vodUrls[token]
                    if (remoteUrl == null) { send404(out, "Token not found"); return }
                    serveStream(method, remoteUrl, rangeHeader, out)
                }
                path.startsWith("/dvr/") -> {
                    val id = path.substringAfter("/dvr/").substringBefore("?")
                    val info = dvrRecordings[id]
                    // Existence is checked per request, so a recording deleted after registration
                    // answers 404.
                    if (info == null || !info.first.exists()) { send404(out, "DVR file not found"); return }
                    serveDvr(method, info.first, info.second, rangeHeader, out)
                }
                path.startsWith("/smb/") -> {
                    val token = path.substringAfter("/smb/").substringBefore("?")
                    val remoteName = smbFileNames[token]
                    if (remoteName == null) { send404(out, "SMB file not found"); return }
                    serveSmb(method, remoteName, rangeHeader, out)
                }
                else -> { send404(out, "Route not found") }
            }
        } catch (e: Exception) {
            Log.w("LocalStreamProxy", "handleClient error: ${e.message}")
        } finally {
            // Closing the socket marks the end of the body, which matters for responses sent
            // without Content-Length.
            try { clientSocket.close() } catch (_: Throwable) {}
        }
    }

    private fun serveStream(
        method: String,
        remoteUrl: String,
        rangeHeader: String?,
        out: OutputStream
    ) {
        var call: Call? = null
        try {
            val isTimeshift = remoteUrl.contains("/timeshift/", ignoreCase = true)

            // Use a cached redirect target (valid for 3 minutes), except for timeshift URLs
            val effectiveUrl = if (!isTimeshift) {
                // Entries older than 180,000 ms (3 minutes) are ignored here but left in the map
                // until overwritten or removed.
                redirectCache[remoteUrl]?.let { (resolved, ts) ->
                    if (System.currentTimeMillis() - ts < 180_000L) resolved else null
                } ?: remoteUrl
            } else remoteUrl

            // A Range request replaces any in-flight stream for the same remoteUrl
            if (rangeHeader != null && !rangeHeader.isBlank()) {
                try {
                    // Cancelling makes the older call's execute or read throw on its own thread,
                    // where its catch block handles it.
                    val prev = activeStreams.remove(remoteUrl)
                    prev?.cancel()
                } catch (_: Throwable) {}
            }

            val requestBuilder = Request.Builder()
                .url(effectiveUrl)
                .header("User-Agent", "IPTVSmartersPlayer/4.0 (Linux; Android 13)")

            if (!rangeHeader.isNullOrBlank()) {
                requestBuilder.header("Range", rangeHeader)
            }

            if (method == "HEAD") requestBuilder.head() else requestBuilder.get()

            call = DnsManager.getHttpClient().newCall(requestBuilder.build())

            // Register this call so it can be cancelled by the next seek request (GETs only)
            if (method != "HEAD") {
                // HEAD calls stay out of the registry, so they neither get cancelled by a seek nor
                // displace a running GET.
                activeStreams[remoteUrl] = call
            }

            val response = call.execute()
            response.use { resp ->
                val status = resp.code

                // A cached redirect that now answers 401/403/404/410 is dropped from the cache;
                // a successful non-timeshift response caches its final URL
                if (!resp.isSuccessful && effectiveUrl != remoteUrl && status in listOf(401, 403, 404, 410)) {
                    // Removing the entry sends the next request to the original URL so a fresh
                    // redirect can be followed.
                    redirectCache.remove(remoteUrl)
                } else if (resp.isSuccessful && !isTimeshift) {
                    // Extract final URL after OkHttp has followed all redirects
                    val finalUrl = resp.request.url.toString()
                    if (finalUrl != remoteUrl && finalUrl.isNotBlank()) {
                        redirectCache[remoteUrl] = Pair(finalUrl, System.currentTimeMillis())
                    }
                }

                val statusLine = buildString {
                    // Upstream status is passed through; a blank reason phrase, as HTTP/2
                    // responses have, becomes "OK".
                    append("HTTP/1.1 $status ${resp.message.ifBlank { "OK" }}\r\n")
                }

                val sb = StringBuilder(statusLine)
                val contentType = resp.header("Content-Type") ?: if (isTimeshift) "video/mp2t" else "video/mp4"
                sb.append("Content-Type: $contentType\r\n")

                if (isTimeshift) {
                    // Timeshift streams have no fixed length: forward no Content-Length
                    // and do not offer byte ranges.
                    sb.append("Accept-Ranges: none\r\n")
                } else {
                    sb.append("Accept-Ranges: bytes\r\n")
                    // Copying the upstream lengths lets the player match a 206 body to its
                    // requested range.
                    resp.header("Content-Length")?.let { sb.append("Content-Length: $it\r\n") }
                    resp.header("Content-Range")?.let { sb.append("Content-Range: $it\r\n") }
                }

                sb.append("Connection: close\r\n\r\n")
                // Headers go out before the body, so a failure during the copy can only cut the
                // stream short, not change the status.
                out.write(sb.toString().toByteArray())
                if (method != "HEAD") {
                    resp.body?.byteStream()?.let { input ->
                        input.buffered(65536).use { bin ->
                            val buf = ByteArray(65536)
                            var n: Int
                            while (bin.read(buf).also { n = it } > 0) out.write(buf, 0, n)
                        }
                    }
                }
                out.flush()
            }
        } catch (e: Exception) {
            // Any failure, including cancellation by a seek, drops the cached redirect for this
            // URL.
            redirectCache.remove(remoteUrl) // clear the redirect cache entry on failure
            Log.w("LocalStreamProxy", "VOD proxy stream closed/error: ${e.message}")
        } finally {
            // Always remove from registry when stream finishes (completed or cancelled)
            call?.let { activeStreams.remove(remoteUrl, it) }
        }
    }

    private fun serveDvr(method: String, file: File, isActive: () -> Boolean, rangeHeader: String?, out: OutputStream) {
        try {
            var start = 0L
            if (!rangeHeader.isNullOrBlank() && rangeHeader.startsWith("bytes=")) {
                // "bytes=1000-" gives 1000; the end value is ignored, a negative start becomes 0
                // and an unparseable one 0.
                start = rangeHeader.substringAfter("bytes=").substringBefore("-").toLongOrNull()?.coerceAtLeast(0L) ?: 0L
            }
            val active = isActive()
            val fileSize = file.length()

            val sb = StringBuilder()
            // Only a finished recording with 0 < start < size gets a 206: size 5000, start 1000
            // gives Content-Range bytes 1000-4999/5000 and Content-Length 4000. A recording still
            // being written is served from byte 0 with no length.
            if (active || start <= 0 || start >= fileSize) {
                sb.append("HTTP/1.1 200 OK\r\n")
                    .append("Content-Type: video/mp2t\r\n")
                    .append("Accept-Ranges: bytes\r\n")
                if (!active) sb.append("Content-Length: $fileSize\r\n")
            } else {
                sb.append("HTTP/1.1 206 Partial Content\r\n")
                    .append("Content-Type: video/mp2t\r\n")
                    .append("Accept-Ranges: bytes\r\n")
                    .append("Content-Range: bytes $start-${fileSize - 1}/$fileSize\r\n")
                    .append("Content-Length: ${fileSize - start}\r\n")
            }
            sb.append("Connection: close\r\n\r\n")
            out.write(sb.toString().toByteArray())
            out.flush()
            if (method == "HEAD") return

            RandomAccessFile(file, "r").use { raf ->
                if (!active && start > 0 && start < fileSize) raf.seek(start)
                val buf = ByteArray(32768)
                var stallCounter = 0
                while (true) {
                    // At the current end of a growing file read returns -1; the loop then waits
                    // for more bytes instead of stopping.
                    val n = raf.read(buf)
                    if (n > 0) {
                        out.write(buf, 0, n)
                        out.flush()
                        stallCounter = 0
                    } else {
                        // Stop once recording ends or after ~15 s without new data
                        if (!isActive() || ++stallCounter > 150) break
                        Thread.sleep(100)
                    }
                }
            }
        } catch (e: Exception) {
            // A player disconnect surfaces as a write exception here and ends the stream.
            Log.d("LocalStreamProxy", "DVR Chase-Play stream closed: ${e.message}")
        }
    }

    private fun serveSmb(method: String, remoteName: String, rangeHeader: String?, out: OutputStream) {
        // "bytes=100-199" gives 100..199 and "bytes=100-" reads to the end; readRange bounds both.
        val range = rangeHeader?.takeIf { it.startsWith("bytes=") }?.substringAfter("bytes=")
        // "bytes=100-199" gives start 100 and end 199; without a usable range start is 0.
        val start = range?.substringBefore("-")?.toLongOrNull() ?: 0L
        // With no dash substringAfter returns "", so end stays null and the read runs to the end
        // of the file.
        val end = range?.substringAfter("-", "")?.toLongOrNull()
        val contentType = when {
            remoteName.endsWith(".mkv", true) -> "video/x-matroska"
            remoteName.endsWith(".ts", true) -> "video/mp2t"
            else -> "video/mp4"
        }
        // sent is handed to RangeResponseWriter and checked afterwards to decide whether a 404 is
        // still owed.
        val sent = kotlin.jvm.internal.Ref.BooleanRef()
        // For HEAD the body goes to a sink that discards it, so only headers reach the client.
        val body = if (method == "HEAD") OutputStream.nullOutputStream() else out
        // range?.let passes the raw header only when it began with "bytes=", otherwise null.
        SmbNasManager.readRange(remoteName, start, end, RangeResponseWriter(sent, range?.let { rangeHeader }, out, contentType), body)
        // readRange answers nothing when the file is missing or the NAS is unreachable.
        if (!sent.element) send404(out, "SMB file not found")
    }

    private fun send404(out: OutputStream, msg: String) {
        runCatching {
            // msg serves as the reason phrase, and Content-Length 0 tells the client no body
            // follows.
            out.write("HTTP/1.1 404 $msg\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            out.flush()
        }
    }

    fun closeAll() {
        // Cancel all in-flight OkHttp streams
        val calls = activeStreams.values.toList()
        // Clearing first means each cancelled call's finally block finds nothing left to remove.
        activeStreams.clear()
        calls.forEach { call ->
            runCatching { call.cancel() }
        }
        // Evicting the pool closes idle upstream connections; the server socket stays open.
        runCatching { DnsManager.getHttpClient().connectionPool.evictAll() }
    }
}
