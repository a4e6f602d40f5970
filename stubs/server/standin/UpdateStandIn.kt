// Stand-in for the app update server: GET /api/version answers the version JSON the update check reads
// (latestVersionCode, latestVersionName, apkUrl, releaseNotes, usePlayStoreUpdate, country) from the version a
// test sets on StandInServer; /download/<name>.apk serves the APK bytes (generated, with Content-Length).
// StandInServer.updateDown = true makes it answer 503.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler

class UpdateStandIn(private val server: StandInServer) : HttpHandler {
    override fun handle(ex: HttpExchange) {
        if (server.updateDown) return ex.sendText(503, "Service unavailable")
        val path = ex.subPath()
        val name = server.latestVersionName
        when {
            path == "/api/version" -> ex.sendJson(200, mapOf(
                "latestVersionCode" to server.latestVersionCode, "latestVersionName" to name,
                "apkUrl" to "${server.updateUrl}/download/app-$name.apk",
                "releaseNotes" to "Version $name (${server.latestVersionCode}): fixes and improvements.",
                "usePlayStoreUpdate" to false, "country" to "FR",
            ))
            path.startsWith("/download/") && path.endsWith(".apk") -> ex.sendFile(apk(path.substringAfterLast('/')), "application/vnd.android.package-archive")
            else -> ex.sendText(404, "Not found")
        }
    }

    /** 64 KiB: a zip signature, then the file name repeated (enough for several progress steps). */
    private fun apk(file: String): ByteArray {
        val fill = "$file\n".toByteArray()
        // Only the first four bytes are a zip signature and the rest is filler, so this is neither
        // a readable zip nor an installable APK.
        return ByteArray(65_536) { i -> if (i < 4) byteArrayOf(0x50, 0x4B, 3, 4)[i] else fill[i % fill.size] }
    }
}
