/*
 * Resolves hostnames to IPv4 addresses through a user-selectable DNS mode, and plugs that resolver
 * into a shared OkHttp client and a Media3 data source factory. resolveHostSync is the core of it.
 * It answers from a one-hour in-memory cache when it can; otherwise it sends a hand-built UDP
 * query to the mode's resolver, then a DNS-over-HTTPS JSON query, then fixed fallback resolvers,
 * and finally the platform resolver. The selected mode lives in a StateFlow: init restores it from
 * SharedPreferences, and setDnsMode changes it while clearing the cache and the client's pooled
 * connections. okhttpDns feeds resolveHostSync results to OkHttp, and adaptUrl rewrites plain-http
 * URLs to an IP plus a Host header.
 */
package com.zenvato.streamtv.data.net

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.InputStreamReader
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.URL
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Process-wide singleton, so its mode, cache and client are shared by every caller, and a change
 * made through setDnsMode affects all later requests.
 */
object AppDnsManager {
    private const val TAG = "AppDnsManager"
    private const val PREFS_NAME = "streamtv_dns_prefs"
    private const val KEY_DNS_MODE = "key_dns_mode_index"
    private const val CACHE_TTL_MS = 3600_000L // 1-hour TTL cache

    /**
     * Null until init runs; while it is null, no saved mode is read and setDnsMode changes are not
     * persisted.
     */
    private var prefs: SharedPreferences? = null
    
    // Tracks the current DNS mode and exposes it as a read-only state flow
    private val _currentDnsMode = MutableStateFlow(AppDnsMode.CLOUDFLARE)
    /**
     * Defaults to CLOUDFLARE until init restores a saved mode; collectors see every later change
     * made by init or setDnsMode.
     */
    val currentDnsMode: StateFlow<AppDnsMode> = _currentDnsMode.asStateFlow()

    // In-memory cache storing Pair<IP resolved, timestamp>
    private val resolvedIpCache = ConcurrentHashMap<String, Pair<String, Long>>()

    /**
     * Where the resolvers of the modes are reached. Null keeps each mode's own address; runs and
     * tests set them to a resolver on this machine.
     */
    @Volatile var resolverHostOverride: String? = null
    /**
     * Used both as the destination port of UDP queries and as the port a reply must come from to
     * be accepted.
     */
    @Volatile var resolverPort: Int = 53
    /**
     * Replaces the DoH URL only for modes that already have one; a mode whose dohUrl is null still
     * skips DoH even when this is set.
     */
    @Volatile var dohUrlOverride: String? = null

    // Random source for DNS transaction IDs
    private val dnsIdRandom = SecureRandom()

    /**
     * Initialize AppDnsManager with context to read saved config.
     */
    fun init(context: Context) {
        // Using the application context keeps the stored preferences from holding on to an
        // Activity.
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The mode is stored as its enum ordinal, so reordering AppDnsMode entries changes which
        // mode a saved index restores.
        val savedIdx = prefs?.getInt(KEY_DNS_MODE, 0) ?: 0
        val modes = AppDnsMode.values()
        // An index outside the current entries, e.g. 7 when fewer entries exist, falls back to
        // CLOUDFLARE instead of throwing.
        _currentDnsMode.value = if (savedIdx in modes.indices) modes[savedIdx] else AppDnsMode.CLOUDFLARE
        Log.d(TAG, "Initialized AppDnsManager with mode: ${_currentDnsMode.value.label}")
    }

    /**
     * Updates selected DNS mode, clears cached IPs, evicts pooled connections and cancels
     * running calls so that new network calls pick up the new DNS provider.
     */
    fun setDnsMode(mode: AppDnsMode) {
        // Updating the flow first means any resolveHostSync call that starts from here on reads
        // the new mode.
        _currentDnsMode.value = mode
        // Clear in-memory cached IPs
        resolvedIpCache.clear()
        // Evict active OkHttp connection pool sockets to force new DNS lookups
        try {
            // Touching okHttpClient here creates the lazy client if nothing has used it yet.
            // Evicting pooled sockets forces later requests to reconnect, which calls okhttpDns
            // again; cancelAll makes running calls fail instead of finishing on old connections.
            okHttpClient.connectionPool.evictAll()
            okHttpClient.dispatcher.cancelAll()
        } catch (e: Exception) {
            // ignore
        }
        // Persist mode
        prefs?.edit()?.putInt(KEY_DNS_MODE, mode.ordinal)?.apply()
        Log.d(TAG, "Switched DNS mode to: ${mode.label} (connection pool evicted)")
    }

    /**
     * Resolves the IP address of a hostname on the IO dispatcher.
     */
    suspend fun resolveHost(hostname: String): String = withContext(Dispatchers.IO) {
        // resolveHostSync can block on several network round trips, so this suspend variant moves
        // it to the IO dispatcher.
        resolveHostSync(hostname)
    }

    /**
     * Returns an IPv4 string on success and the trimmed input on any failure, and never throws;
     * callers tell the two apart with isIpAddress or by comparing with the input. Each failing
     * round can wait 1.2 s on UDP plus the DoH timeouts, so a name that resolves nowhere can block
     * for many seconds.
     */
    fun resolveHostSync(hostname: String): String {
        val host = hostname.trim()
        // Blank input and the bare words http or https are returned untouched, without any query.
        if (host.isBlank() || host.equals("http", true) || host.equals("https", true)) return host
        if (isIpAddress(host)) return host

        val currentMode = _currentDnsMode.value
        // SYSTEM mode bypasses both the cache and the custom resolvers; the platform answer is
        // returned as is, even when it is an IPv6 address.
        if (currentMode == AppDnsMode.SYSTEM) {
            // Use native system DNS
            return try {
                InetAddress.getByName(host).hostAddress ?: host
            } catch (e: Exception) {
                Log.w(TAG, "System DNS resolution failed for $host: ${e.message}")
                host
            }
        }

        // Check cache
        val cached = resolvedIpCache[host]
        // Entries are keyed by the trimmed host and hold the IP with the time it was stored. An
        // entry stored at t=0 is served up to 3,599,999 ms; at 3,600,000 ms it misses, and it is
        // overwritten by the next successful lookup rather than removed.
        if (cached != null && (System.currentTimeMillis() - cached.second < CACHE_TTL_MS)) {
            return cached.first
        }

        // 1. Direct UDP query to the selected provider
        val udpResolved = queryUdpDns(host, currentMode.primaryIp)
        // A result counts only if it parses as dotted IPv4, so a null, empty or malformed answer
        // falls through to DoH.
        if (!udpResolved.isNullOrEmpty() && isIpAddress(udpResolved)) {
            resolvedIpCache[host] = Pair(udpResolved, System.currentTimeMillis())
            Log.i(TAG, "UDP direct fast resolved $host -> $udpResolved via ${currentMode.primaryIp}:53")
            return udpResolved
        }

        // 2. DoH query to the selected provider
        val dohResolved = queryDoh(host, currentMode)
        if (!dohResolved.isNullOrEmpty() && isIpAddress(dohResolved)) {
            resolvedIpCache[host] = Pair(dohResolved, System.currentTimeMillis())
            Log.i(TAG, "DoH resolved $host -> $dohResolved via ${currentMode.label}")
            return dohResolved
        }

        // 3. Re-Route Resolvers if selected mode failed
        if (currentMode != AppDnsMode.CLOUDFLARE) {
            val fallbackUdp = queryUdpDns(host, "1.1.1.1")
            if (!fallbackUdp.isNullOrEmpty() && isIpAddress(fallbackUdp)) return (fallbackUdp).also { resolvedIpCache[host] = Pair(it, System.currentTimeMillis()) }
            val fallbackDoh = queryDoh(host, AppDnsMode.CLOUDFLARE)
            if (!fallbackDoh.isNullOrEmpty() && isIpAddress(fallbackDoh)) return (fallbackDoh).also { resolvedIpCache[host] = Pair(it, System.currentTimeMillis()) }
        }

        if (currentMode != AppDnsMode.ADGUARD) {
            val fallbackUdp = queryUdpDns(host, "94.140.14.14")
            if (!fallbackUdp.isNullOrEmpty() && isIpAddress(fallbackUdp)) return (fallbackUdp).also { resolvedIpCache[host] = Pair(it, System.currentTimeMillis()) }
            val fallbackDoh = queryDoh(host, AppDnsMode.ADGUARD)
            if (!fallbackDoh.isNullOrEmpty() && isIpAddress(fallbackDoh)) return (fallbackDoh).also { resolvedIpCache[host] = Pair(it, System.currentTimeMillis()) }
        }

        if (currentMode != AppDnsMode.GOOGLE) {
            val fallbackUdp = queryUdpDns(host, "8.8.8.8")
            if (!fallbackUdp.isNullOrEmpty() && isIpAddress(fallbackUdp)) return (fallbackUdp).also { resolvedIpCache[host] = Pair(it, System.currentTimeMillis()) }
            val fallbackDoh = queryDoh(host, AppDnsMode.GOOGLE)
            if (!fallbackDoh.isNullOrEmpty() && isIpAddress(fallbackDoh)) return (fallbackDoh).also { resolvedIpCache[host] = Pair(it, System.currentTimeMillis()) }
        }

        // 4. Ultimate system DNS fallback if entirely failed
        return try {
            val address = InetAddress.getByName(host).hostAddress ?: host
            if (isIpAddress(address)) {
                resolvedIpCache[host] = Pair(address, System.currentTimeMillis())
            }
            address
        } catch (e: Exception) {
            Log.e(TAG, "All DNS resolutions failed for $host: ${e.message}")
            // Returning the host instead of throwing lets okhttpDns and adaptUrl detect failure by
            // equality with their input.
            host
        }
    }

    /**
     * Asks the mode's DNS-over-HTTPS JSON endpoint for an A record and returns the first IPv4
     * answer. It returns null for a mode without dohUrl, a non-200 status, a reply with no Answer
     * array, or any exception.
     */
    private fun queryDoh(hostname: String, mode: AppDnsMode): String? {
        val dohUrl = mode.dohUrl?.let { dohUrlOverride ?: it } ?: return null
        return try {
            // The hostname goes into the query string unencoded; for tv.example the query is
            // ?name=tv.example&type=A.
            val requestUrl = URL("$dohUrl?name=$hostname&type=A")
            val conn = requestUrl.openConnection() as HttpURLConnection
            conn.requestMethod = "GET"
            conn.setRequestProperty("Accept", "application/dns-json")
            conn.setRequestProperty("User-Agent", "IPTVSmartersPlayer/4.0 (Linux; Android 13)")
            // With 3 s each for connect and read, one DoH attempt can take about 6 s before the
            // catch returns null.
            conn.connectTimeout = 3000
            conn.readTimeout = 3000
            conn.instanceFollowRedirects = true

            val resCode = conn.responseCode
            if (resCode != HttpURLConnection.HTTP_OK) {
                conn.disconnect()
                return null
            }
            val responseStr = BufferedReader(InputStreamReader(conn.inputStream)).use { it.readText() }
            conn.disconnect()

            val resJson = JSONObject(responseStr)
            // Answer entries of other types, such as CNAME records, are skipped; type 1 is the A
            // record.
            if (resJson.has("Answer")) {
                val answers = resJson.getJSONArray("Answer")
                for (i in 0 until answers.length()) {
                    val ans = answers.getJSONObject(i)
                    if (ans.optInt("type") == 1) {
                        var ip = ans.optString("data").trim()
                        // Stripping a trailing dot lets a value like 1.2.3.4. still pass
                        // isIpAddress.
                        if (ip.endsWith(".")) ip = ip.removeSuffix(".")
                        if (isIpAddress(ip)) return ip
                    }
                }
            }
            null
        } catch (e: Exception) {
            Log.w(TAG, "DoH query error for $hostname via ${mode.label}: ${e.message}")
            null
        }
    }

    /**
     * Sends one hand-built A query over UDP and waits up to 1.2 s for a matching reply. It returns
     * the first IPv4 answer, or null on a blank server, a timeout, a socket error or an
     * unparseable reply. The destination is resolverHostOverride when that is set, otherwise
     * serverIp, and always on resolverPort.
     */
    private fun queryUdpDns(hostname: String, serverIp: String): String? {
        if (serverIp.isBlank()) return null
        return try {
            // use closes the socket on every exit, including the timeout exception thrown by
            // receive.
            DatagramSocket().use { socket ->
                val serverAddr = InetAddress.getByName(resolverHostOverride ?: serverIp)

                val queryBytes = buildDnsQuery(hostname)
                // A fresh random 16-bit ID per query is written big-endian over the zero
                // placeholder, so 0x1234 becomes the bytes 0x12, 0x34; replies carrying any other
                // ID are ignored.
                val transactionId = dnsIdRandom.nextInt(0x10000)
                queryBytes[0] = (transactionId shr 8).toByte()
                queryBytes[1] = transactionId.toByte()
                val requestPacket = DatagramPacket(queryBytes, queryBytes.size, serverAddr, resolverPort)
                socket.send(requestPacket)

                // 1.2 seconds max for direct UDP response
                val deadline = System.currentTimeMillis() + 1200
                // A reply longer than 1024 bytes is cut to the buffer size, and parsing then sees
                // only what fits.
                val responseBuffer = ByteArray(1024)
                var result: String? = null
                while (true) {
                    val remaining = deadline - System.currentTimeMillis()
                    if (remaining <= 0) break
                    // Each receive gets only the time left until the shared deadline, so dropped
                    // foreign packets cannot stretch the wait past 1.2 s. When the time runs out,
                    // receive throws and the catch returns null.
                    socket.soTimeout = remaining.toInt()
                    val responsePacket = DatagramPacket(responseBuffer, responseBuffer.size)
                    socket.receive(responsePacket)
                    // Only datagrams from the queried server's address and port are considered;
                    // anything else is dropped and the loop keeps waiting until the shared
                    // deadline.
                    if (responsePacket.address != serverAddr || responsePacket.port != resolverPort) continue
                    // Fewer than 12 bytes cannot hold a DNS header, so there is no ID to read.
                    if (responsePacket.length < 12) continue
                    val responseId = ((responseBuffer[0].toInt() and 0xFF) shl 8) or (responseBuffer[1].toInt() and 0xFF)
                    if (responseId != transactionId) continue
                    // The first reply with the right ID ends the loop even when it holds no A
                    // record; in that case the result stays null.
                    result = parseDnsResponse(responseBuffer, responsePacket.length)
                    break
                }
                result
            }
        } catch (e: Exception) {
            Log.w(TAG, "UDP DNS query failed for $hostname to $serverIp: ${e.message}")
            null
        }
    }

    /**
     * Builds a standard one-question A query with a zero ID for the caller to fill in. Each
     * dot-separated label becomes a length byte followed by its ASCII bytes. For example, a.bc
     * gives 12 header bytes, then 1 'a' 2 'b' 'c' 0, then type and class: 22 bytes in all.
     */
    private fun buildDnsQuery(hostname: String): ByteArray {
        val bos = ByteArrayOutputStream()
        val dos = DataOutputStream(bos)
        dos.writeShort(0)      // Transaction ID (set per query)
        dos.writeShort(0x0100) // Flags: standard recursive query
        dos.writeShort(1)      // Questions count
        dos.writeShort(0)      // Answer RRs
        dos.writeShort(0)      // Authority RRs
        dos.writeShort(0)      // Additional RRs

        hostname.split(".").forEach { label ->
            val labelBytes = label.toByteArray(Charsets.US_ASCII)
            dos.writeByte(labelBytes.size)
            dos.write(labelBytes)
        }
        dos.writeByte(0)       // Name terminator
        dos.writeShort(1)      // Type A (IPv4)
        dos.writeShort(1)      // Class IN
        dos.flush()
        return bos.toByteArray()
    }

    /**
     * Walks the header, question and answer sections and returns the first type-A answer with 4
     * data bytes. A reply that is cut short raises an end-of-stream exception, which reaches the
     * catch in queryUdpDns and becomes null.
     */
    private fun parseDnsResponse(buffer: ByteArray, length: Int): String? {
        if (length < 12) return null
        val bis = ByteArrayInputStream(buffer, 0, length)
        val dis = DataInputStream(bis)

        dis.readShort() // Transaction ID
        dis.readShort() // Flags
        // Counts are unsigned 16-bit values, so masking turns 0xFFFF into 65535 instead of -1.
        val qDcount = dis.readShort().toInt() and 0xFFFF
        val anCount = dis.readShort().toInt() and 0xFFFF
        dis.readShort() // Authority
        dis.readShort() // Additional

        if (anCount == 0) return null

        // Skip Questions section
        repeat(qDcount) {
            skipDnsName(dis)
            dis.readShort() // Type
            dis.readShort() // Class
        }

        // Parse Answers section
        repeat(anCount) {
            skipDnsName(dis)
            val type = dis.readShort().toInt() and 0xFFFF
            dis.readShort() // Class
            dis.readInt()   // TTL
            val dataLen = dis.readShort().toInt() and 0xFFFF

            // Only 4-byte A data is read. Every other record, such as a CNAME, is skipped by its
            // declared length so that the next record starts at the right offset.
            if (type == 1 && dataLen == 4) {
                val ipBytes = ByteArray(4)
                dis.readFully(ipBytes)
                val ip = "${ipBytes[0].toInt() and 0xFF}.${ipBytes[1].toInt() and 0xFF}.${ipBytes[2].toInt() and 0xFF}.${ipBytes[3].toInt() and 0xFF}"
                if (isIpAddress(ip)) return ip
            } else {
                dis.skipBytes(dataLen)
            }
        }
        return null
    }

    /**
     * Advances past one encoded name. Plain labels are length-prefixed and the name ends with a
     * zero byte. A byte with the top two bits set starts a 2-byte compression pointer, e.g. 0xC0
     * 0x0C, which always ends the name, so one more byte is read and the loop stops without
     * following the pointer.
     */
    private fun skipDnsName(dis: DataInputStream) {
        while (true) {
            val len = dis.readByte().toInt() and 0xFF
            if (len == 0) break
            if ((len and 0xC0) == 0xC0) {
                dis.readByte()
                break
            }
            dis.skipBytes(len)
        }
    }

    /**
     * Returns a Media3 DefaultDataSource.Factory backed by an OkHttpDataSource.Factory
     * that uses the DNS-aware OkHttp client.
     */
    fun getMedia3DataSourceFactory(context: Context): DataSource.Factory {
        // Sharing okHttpClient means media requests go through okhttpDns and through the same
        // connection pool that setDnsMode evicts.
        val okHttpFactory = OkHttpDataSource.Factory(okHttpClient)
            .setUserAgent("IPTVSmartersPlayer/4.0 (Linux; Android 13)")
        // DefaultDataSource serves non-network URIs such as local files itself and passes http and
        // https to the OkHttp factory.
        return DefaultDataSource.Factory(context, okHttpFactory)
    }

    /**
     * Pre-processes an HTTP url, replacing the domain name with its resolved IP address
     * and returning the original name as a 'Host' header.
     */
    suspend fun adaptUrl(rawUrl: String): Pair<String, Map<String, String>> {
        // The URL comes back unchanged, with no headers, in SYSTEM mode, for https, for IP hosts,
        // when resolution fails, and on a malformed URL.
        val currentMode = _currentDnsMode.value
        if (currentMode == AppDnsMode.SYSTEM) {
            return Pair(rawUrl, emptyMap())
        }

        return try {
            val url = URL(rawUrl)
            val host = url.host
            // https is excluded because connecting to a bare IP would make the TLS certificate
            // check run against the IP instead of the name.
            if (host.isNullOrBlank() || host.equals("http", true) || host.equals("https", true) || isIpAddress(host) || url.protocol.equals("https", true)) {
                return Pair(rawUrl, emptyMap())
            }

            val actualIp = resolveHost(host)
            // resolveHost returns its input when nothing resolved, so equality here means failure.
            if (actualIp == host) {
                return Pair(rawUrl, emptyMap())
            }

            // Substitute the Host portion of the URL with the actual IP
            val port = if (url.port != -1) ":${url.port}" else ""
            val userInfo = if (url.userInfo != null) "${url.userInfo}@" else ""
            val resolvedUrl = "${url.protocol}://$userInfo$actualIp$port${url.file}"

            // Set original Host header so resolving virtual servers handles the request correctly
            val headers = mapOf("Host" to host)
            Pair(resolvedUrl, headers)
        } catch (e: Exception) {
            Pair(rawUrl, emptyMap())
        }
    }

    /**
     * Native stream health tester. Validates if the streaming URL is working and responding.
     */
    suspend fun testStreamHealth(streamUrl: String): Boolean = withContext(Dispatchers.IO) {
        // Blank input is rejected before building a request, since Request.Builder.url throws on
        // it.
        if (streamUrl.isBlank()) return@withContext false
        try {
            val request = Request.Builder()
                .url(streamUrl)
                .header("User-Agent", "IPTVSmartersPlayer/4.0 (Linux; Android 13)")
                .build()
            // The builder's default method is GET. use closes the response and its body without
            // reading them. The client follows redirects itself, so the code checked is the one
            // from the final response.
            okHttpClient.newCall(request).execute().use { response ->
                // Return true if status code is success or redirects (or 200-level codes)
                response.isSuccessful || response.code == 302 || response.code == 206 || response.code == 200
            }
        } catch (e: Exception) {
            Log.w(TAG, "Stream health check failed for $streamUrl: ${e.message}")
            false
        }
    }

    /**
     * Tests if selected DNS Mode successfully resolves a live domain name.
     */
    suspend fun testDnsResolution(testHost: String = "one.one.one.one"): Boolean = withContext(Dispatchers.IO) {
        try {
            // Because resolveHost returns the name itself on failure, isIpAddress on the result is
            // the success test; a name that resolves only to IPv6 in SYSTEM mode also reports
            // false.
            val ip = resolveHost(testHost)
            isIpAddress(ip)
        } catch (e: Exception) {
            false
        }
    }

    // Helper to verify if string is matching an IP address structure
    fun isIpAddress(text: String): Boolean {
        val parts = text.split(".")
        if (parts.size != 4) return false
        return parts.all { p ->
            val v = p.toIntOrNull() ?: return@all false
            v in 0..255
        }
    }

    /**
     * This is the OkHttp hook used by okHttpClient. SYSTEM mode returns every platform address;
     * other modes go through resolveHostSync and return a single address that keeps the original
     * hostname.
     */
    val okhttpDns = object : Dns {
        override fun lookup(hostname: String): List<InetAddress> {
            if (_currentDnsMode.value == AppDnsMode.SYSTEM) {
                return try {
                    InetAddress.getAllByName(hostname).toList()
                } catch (e: Exception) {
                    emptyList()
                }
            }

            val ip = resolveHostSync(hostname)
            // ip != hostname catches the failure case where resolveHostSync echoed its input.
            // Literal IPv4 hostnames also land in the else branch, where the platform parses them
            // without a network query.
            return if (isIpAddress(ip) && ip != hostname) {
                try {
                    // getByName on an IPv4 literal only parses it; getByAddress then wraps those
                    // bytes under the requested hostname, so OkHttp still sees the original name.
                    val ia = InetAddress.getByName(ip)
                    listOf(InetAddress.getByAddress(hostname, ia.address))
                } catch (e: Exception) {
                    try {
                        listOf(InetAddress.getByName(ip))
                    } catch (e2: Exception) {
                        // An exception from this last attempt is not caught and propagates out of
                        // lookup to OkHttp.
                        InetAddress.getAllByName(hostname).toList()
                    }
                }
            } else {
                try {
                    InetAddress.getAllByName(hostname).toList()
                } catch (e: Exception) {
                    // With an empty list, OkHttp has no address to connect to, so the call fails.
                    emptyList()
                }
            }
        }
    }

    /**
     * Created on first use, whether by setDnsMode, a media factory or a health test; all of them
     * share this one instance, its connection pool and its okhttpDns.
     */
    val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .dns(okhttpDns)
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(8, TimeUnit.SECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .build()
    }
}
