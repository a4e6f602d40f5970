/*
 * Resolves hostnames to IPv4 addresses through public resolvers, first over plain UDP and then
 * over DNS-over-HTTPS, unless SYSTEM mode hands the lookup to the platform resolver. resolveHost
 * drives the flow. It ranks resolvers with resolverOrder, then tries each one with queryUdp and
 * queryDoh inside one shared time budget. Both query paths encode with buildDnsQuery and decode
 * with parseDnsResponse, except the JSON GET form of DoH. Two shared maps cache, per host, the
 * answer and the resolver that produced it. setDnsMode clears both maps, evicts pooled connections
 * and saves the choice to prefs.
 */
package app.dns

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.zenvato.streamtv.data.net.AppDnsManager
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import okhttp3.OkHttpClient
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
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
import java.net.URLEncoder
import java.security.SecureRandom
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

object DnsManager {
    /**
     * Maps a trimmed hostname to its resolved IPv4 address and the millis it was stored;
     * resolveHost treats an entry as fresh for one hour.
     */
    val dnsCache = ConcurrentHashMap<String, Pair<String, Long>>()
    /**
     * Maps a hostname to the resolver that last answered for it and when; resolverOrder puts that
     * resolver first for 30 minutes.
     */
    val resolverCache = ConcurrentHashMap<String, Pair<DnsMode, Long>>()
    /**
     * Built on first use through getHttpClient, so the eviction in setDnsMode creates the client
     * if no request has done so yet.
     */
    val lazyHttpClient: Lazy<OkHttpClient> = lazy { OkHttpClient() }
    /**
     * Supplies the 16-bit transaction ID of each query; queryUdp accepts only replies whose first
     * two bytes repeat it.
     */
    private val queryIdRandom = SecureRandom()

    /**
     * While null, setDnsMode still switches the mode but saves nothing.
     */
    var prefs: SharedPreferences? = null

    /**
     * Read on every resolveHost call; holds CLOUDFLARE until something writes a new mode.
     */
    val _dnsModeState = MutableStateFlow(DnsMode.CLOUDFLARE)

    val dnsModeFlow = _dnsModeState.asStateFlow()
    /**
     * Region code from the default locale, read by resolverOrder to choose a regional ranking;
     * Volatile so a value written on one thread is seen by resolving threads.
     */
    @Volatile
    var countryCode: String = Locale.getDefault().country.uppercase(Locale.ROOT)

    /**
     * Drops both caches so no host keeps an address or preferred resolver from the old mode, and
     * evicts pooled connections that may point at addresses the old resolver returned. An eviction
     * failure is swallowed so the mode is still saved, as both its enum name and its ordinal.
     */
    fun setDnsMode(mode: DnsMode) {
        _dnsModeState.value = mode
        dnsCache.clear()
        resolverCache.clear()
        try {
            getHttpClient().connectionPool.evictAll()
        } catch (e: Exception) {}
        prefs?.edit()
            ?.putString("key_dns_mode_name", mode.name)
            ?.putInt("key_dns_mode_index", mode.ordinal)
            ?.apply()
        Log.d("AppDnsManager", "Switched DNS mode to: ${mode.label} (connection pool evicted)")
    }

    /**
     * A country found in none of these sets gets the default ranking in resolverOrder's else
     * branch.
     */
    val southernEuropeCountries = setOf("FR", "IT", "ES", "PT", "GB", "IE", "GR")
    val centralEuropeCountries = setOf("DE", "BE", "CH", "NL", "LU", "AT", "SE", "NO", "DK", "FI")
    val africaMiddleEastCountries = setOf("MA", "DZ", "TN", "SA", "AE", "EG", "QA", "KW", "OM", "JO", "LB")
    val northAmericaCountries = setOf("CA", "US", "MX")

    /**
     * Returns the resolvers to try, with no duplicates; SYSTEM yields only itself. Otherwise the
     * order is the resolver cached for host (if under 30 minutes old and not SYSTEM), then
     * selectedMode, then the regional ranking. Example: country DE, selectedMode GOOGLE and QUAD9
     * cached 10 minutes ago give QUAD9, GOOGLE, CLOUDFLARE, MULLVAD, ADGUARD_UNFILTERED, CONTROLD.
     */
    fun resolverOrder(selectedMode: DnsMode, host: String?): List<DnsMode> {
        if (selectedMode == DnsMode.SYSTEM) return listOf(selectedMode)

        // Uppercased again because countryCode is a public var that may be assigned in any case.
        val country = countryCode.uppercase(Locale.ROOT)
        val order = when {
            country in southernEuropeCountries -> {
                listOf(
                    DnsMode.CLOUDFLARE,
                    DnsMode.QUAD9,
                    DnsMode.MULLVAD,
                    DnsMode.ADGUARD_UNFILTERED,
                    DnsMode.CONTROLD,
                    DnsMode.GOOGLE
                )
            }
            country in centralEuropeCountries -> {
                listOf(
                    DnsMode.CLOUDFLARE,
                    DnsMode.QUAD9,
                    DnsMode.GOOGLE,
                    DnsMode.MULLVAD,
                    DnsMode.ADGUARD_UNFILTERED,
                    DnsMode.CONTROLD
                )
            }
            country in africaMiddleEastCountries -> {
                listOf(
                    DnsMode.CLOUDFLARE,
                    DnsMode.GOOGLE,
                    DnsMode.ADGUARD_UNFILTERED,
                    DnsMode.QUAD9,
                    DnsMode.CONTROLD,
                    DnsMode.MULLVAD
                )
            }
            country in northAmericaCountries -> {
                listOf(
                    DnsMode.CLOUDFLARE,
                    DnsMode.CONTROLD,
                    DnsMode.GOOGLE,
                    DnsMode.QUAD9,
                    DnsMode.ADGUARD_UNFILTERED,
                    DnsMode.MULLVAD
                )
            }
            else -> {
                listOf(
                    DnsMode.CLOUDFLARE,
                    DnsMode.GOOGLE,
                    DnsMode.QUAD9,
                    DnsMode.ADGUARD_UNFILTERED,
                    DnsMode.CONTROLD,
                    DnsMode.MULLVAD
                )
            }
        }

        val list = ArrayList<DnsMode>(order.size)
        if (host != null && !host.isBlank()) {
            val cached = resolverCache[host]
            // 30 * 60 * 1000 ms is 30 minutes; a stale entry is ignored here but stays in the map
            // until overwritten or cleared.
            if (cached != null && System.currentTimeMillis() - cached.second < (30 * 60 * 1000L)) {
                if (cached.first != DnsMode.SYSTEM) list.add(cached.first)
            }
        }
        if (!list.contains(selectedMode)) list.add(selectedMode)
        for (item in order) {
            if (!list.contains(item)) list.add(item)
        }
        return list
    }

    /**
     * Routes media HTTP loads through the shared OkHttpClient, whose pool setDnsMode evicts;
     * DefaultDataSource also serves non-HTTP URIs such as local files.
     */
    fun createDataSourceFactory(context: Context): DefaultDataSource.Factory {
        val factory = OkHttpDataSource.Factory(getHttpClient())
            .setUserAgent("IPTVSmartersPlayer/4.0 (Linux; Android 13)")
        return DefaultDataSource.Factory(context, factory)
    }

    fun getHttpClient(): OkHttpClient {
        return lazyHttpClient.value
    }

    fun isIpv4Address(value: String): Boolean {
        val parts = value.split(".")
        if (parts.size != 4) return false
        for (part in parts) {
            val octet = part.toIntOrNull() ?: return false
            if (octet !in 0..255) return false
        }
        return true
    }

    /**
     * Null, blank, the unspecified addresses and loopback forms in IPv4 and IPv6 count as local,
     * so they are never cached or returned from the cascade.
     */
    fun isLocalAddress(address: String?): Boolean {
        return address == null ||
            address.isBlank() ||
            address == "0.0.0.0" ||
            address == "127.0.0.1" ||
            address.startsWith("127.") ||
            address == "::" ||
            address == "::1"
    }

    /**
     * Returns an IPv4 string, or the trimmed input when nothing resolves, so callers must test the
     * result with isIpv4Address, as HostValidator does. Blocks on network I/O for up to several
     * seconds.
     */
    fun resolveHost(hostname: String): String {
        val trimmed = hostname.trim()
        // Blank input and the bare words http and https come back unchanged, with no lookup.
        if (trimmed.isBlank() || 
            trimmed.equals("http", ignoreCase = true) || 
            trimmed.equals("https", ignoreCase = true)) {
            return trimmed
        }
        
        // 1. Literal IPv4 short-circuit
        if (isIpv4Address(trimmed)) return trimmed

        // 2. System mode: resolve through the platform resolver
        val selectedMode = _dnsModeState.value
        // SYSTEM mode bypasses both caches and the cascade, and hostAddress may be an IPv6 literal
        // here, unlike on the other paths.
        if (selectedMode == DnsMode.SYSTEM) {
            return try {
                val address = InetAddress.getByName(trimmed)
                address.hostAddress ?: trimmed
            } catch (e: Exception) {
                Log.w("AppDnsManager", "System DNS resolution failed for $trimmed: ${e.message}")
                trimmed
            }
        }

        // 3. Cached result, valid for one hour
        val cached = dnsCache[trimmed]
        // A cached value is used only while under one hour old and not local; otherwise the
        // cascade runs and overwrites the entry on success.
        if (cached != null && System.currentTimeMillis() - cached.second < (60 * 60 * 1000L)) {
            if (!isLocalAddress(cached.first)) return cached.first
        }

        // 4. Cascade across the resolvers in order
        val fallbacks = resolverOrder(selectedMode, trimmed)
        
        // Overall 3500ms time budget across all resolvers
        val startTime = System.currentTimeMillis()

        // Each resolver gets a UDP attempt and then a DoH attempt. The 3500 ms budget is checked
        // only before each attempt, so one started just under it can run on for its own timeouts.
        for (fallback in fallbacks) {
            if (fallback == DnsMode.SYSTEM) continue
            
            if (System.currentTimeMillis() - startTime >= 3500L) {
                Log.w("AppDnsManager", "DNS cascade budget (3500ms) reached for $trimmed")
                break
            }

            // Try plain UDP DNS against the resolver
            val udpServer = fallback.udpServer
            // A resolver whose udpServer is blank goes straight to DoH.
            if (!udpServer.isBlank()) {
                val ip = queryUdp(trimmed, udpServer)
                // On success both caches are written, so the next resolverOrder call for this host
                // starts with the same resolver.
                if (!ip.isNullOrEmpty() && isIpv4Address(ip) && !isLocalAddress(ip)) {
                    val now = System.currentTimeMillis()
                    dnsCache[trimmed] = Pair(ip, now)
                    resolverCache[trimmed] = Pair(fallback, now)
                    Log.i("AppDnsManager", "UDP resolved $trimmed -> $ip via ${fallback.name}")
                    return ip
                }
            }

            if (System.currentTimeMillis() - startTime >= 3500L) break

            // Try DoH as a backup with the same resolver
            val dohUrl = fallback.dohUrl
            if (dohUrl != null) {
                // A non-null AppDnsManager.dohUrlOverride replaces every resolver's URL, while the
                // resolver's usePost still picks the request format.
                val ip = queryDoh(fallback, trimmed, AppDnsManager.dohUrlOverride ?: dohUrl)
                if (!ip.isNullOrEmpty() && isIpv4Address(ip) && !isLocalAddress(ip)) {
                    val now = System.currentTimeMillis()
                    dnsCache[trimmed] = Pair(ip, now)
                    resolverCache[trimmed] = Pair(fallback, now)
                    Log.i("AppDnsManager", "DoH resolved $trimmed -> $ip via ${fallback.name}")
                    return ip
                }
            }
        }

        // When every resolver fails or the budget runs out, the input comes back unchanged and the
        // platform resolver is not consulted.
        Log.e("AppDnsManager", "All neutral DNS resolvers failed for $trimmed (zero ISP DNS fallback)")
        return trimmed
    }

    /**
     * Encodes a one-question A/IN query in DNS wire format: a 12-byte header with the
     * recursion-desired flag, the name as length-prefixed labels closed by a zero byte, then type
     * and class. Example: "a.bc" becomes 1 'a' 2 'b' 'c' 0, giving 12 + 6 + 4 = 22 bytes.
     */
    fun buildDnsQuery(hostname: String): ByteArray {
        val out = ByteArrayOutputStream()
        val data = DataOutputStream(out)
        // Transaction ID
        data.writeShort(queryIdRandom.nextInt(0x10000))
        // Flags: Standard query recursive
        data.writeShort(0x0100)
        // Questions
        data.writeShort(1)
        // AnswerRRs
        data.writeShort(0)
        // AuthorityRRs
        data.writeShort(0)
        // AdditionalRRs
        data.writeShort(0)

        // Hostname Labels & terminal byte
        for (label in hostname.split(".")) {
            val labelBytes = label.toByteArray(Charsets.US_ASCII)
            data.writeByte(labelBytes.size)
            data.write(labelBytes)
        }
        data.writeByte(0)

        // Query Type (A = 1) and Class (IN = 1)
        data.writeShort(1)
        data.writeShort(1)
        data.flush()
        return out.toByteArray()
    }

    /**
     * Sends one query and waits up to 1200 ms in total for a reply carrying the same transaction
     * ID. Returns the parsed address, or null on timeout, no A record or any exception.
     */
    private fun queryUdp(hostname: String, server: String): String? {
        try {
            val socket = DatagramSocket()
            try {
                socket.soTimeout = 1200 // 1.2s timeout
                // A set AppDnsManager.resolverHostOverride replaces the server for every mode. If
                // either value is a name rather than an IP literal, getByName looks it up through
                // the platform resolver.
                val serverAddress = InetAddress.getByName(AppDnsManager.resolverHostOverride ?: server)
                // Connecting limits the socket to datagrams from that server address and port.
                socket.connect(serverAddress, AppDnsManager.resolverPort)
                val buffer = buildDnsQuery(hostname)
                val requestPacket = DatagramPacket(buffer, buffer.size, serverAddress, AppDnsManager.resolverPort)
                socket.send(requestPacket)

                // receive cuts any datagram longer than 1024 bytes to this size.
                val responseBuffer = ByteArray(1024)
                val responsePacket = DatagramPacket(responseBuffer, responseBuffer.size)
                val deadline = System.currentTimeMillis() + 1200L
                while (true) {
                    val remaining = deadline - System.currentTimeMillis()
                    if (remaining <= 0L) return null
                    // Shrinking soTimeout to the time left keeps the total wait at 1200 ms. A
                    // receive timeout throws and is caught below, returning null.
                    socket.soTimeout = remaining.toInt()
                    // Reset before each receive, because a receive shrinks length to the size of
                    // the last datagram.
                    responsePacket.length = responseBuffer.size
                    socket.receive(responsePacket)
                    // Datagrams shorter than the 12-byte header or carrying another ID are
                    // dropped, and the loop waits for the remaining time.
                    if (responsePacket.length >= 12 &&
                        responseBuffer[0] == buffer[0] &&
                        responseBuffer[1] == buffer[1]) {
                        return parseDnsResponse(responsePacket.length, responseBuffer)
                    }
                }
            } finally {
                socket.close()
            }
        } catch (e: Exception) {
            Log.w("AppDnsManager", "UDP DNS query failed for $hostname to $server: ${e.message}")
            return null
        }
    }

    /**
     * Skips every question, then walks the answers and returns the first type-1 record with 4
     * bytes of data; other records, such as CNAMEs, are skipped by their rdLength. Returns null
     * when there are no answers or no A record. Reading past length throws EOFException, which
     * both callers catch.
     */
    fun parseDnsResponse(length: Int, buffer: ByteArray): String? {
        if (length < 12) return null
        val inStream = ByteArrayInputStream(buffer, 0, length)
        val data = DataInputStream(inStream)
        data.readShort() // ID
        data.readShort() // Flags
        // Masking with 0xffff turns the signed short into 0..65535.
        val qdCount = data.readShort().toInt() and 0xffff
        val anCount = data.readShort().toInt() and 0xffff
        data.readShort() // NS count
        data.readShort() // AR count

        if (anCount == 0) return null

        // Skip query questions
        for (i in 0 until qdCount) {
            // Skip name
            while (true) {
                val len = data.readByte().toInt() and 0xff
                if (len == 0) break
                // Top two bits set mark a two-byte compression pointer; its second byte is
                // consumed and the name ends there.
                if ((len and 0xc0) == 0xc0) {
                    data.readByte() // offset byte
                    break
                }
                data.skipBytes(len)
            }
            data.readShort() // Type
            data.readShort() // Class
        }

        // Answers
        for (i in 0 until anCount) {
            // Name
            while (true) {
                val len = data.readByte().toInt() and 0xff
                if (len == 0) break
                // Answer names usually point back to the question name, so this pointer branch is
                // the common case.
                if ((len and 0xc0) == 0xc0) {
                    data.readByte() // read compression pointer byte
                    break
                }
                data.skipBytes(len)
            }
            val type = data.readShort().toInt() and 0xffff
            data.readShort() // Class
            data.readInt() // TTL
            val rdLength = data.readShort().toInt() and 0xffff

            if (type == 1 && rdLength == 4) {
                val ipBytes = ByteArray(4)
                data.readFully(ipBytes)
                val ip = "${ipBytes[0].toInt() and 0xff}.${ipBytes[1].toInt() and 0xff}.${ipBytes[2].toInt() and 0xff}.${ipBytes[3].toInt() and 0xff}"
                if (isIpv4Address(ip)) return ip
            } else {
                data.skipBytes(rdLength)
            }
        }
        return null
    }

    /**
     * usePost selects a wire-format POST decoded by parseDnsResponse; otherwise a JSON GET with
     * name and type=A parameters is sent. Each request has 1200 ms connect and read timeouts. A
     * non-200 status, no A record or any exception yields null.
     */
    private fun queryDoh(resolver: DnsMode, hostname: String, dohUrl: String): String? {
        return try {
            if (resolver.usePost) {
                // DNS-over-HTTPS POST with a wire-format DNS message
                val query = buildDnsQuery(hostname)
                val url = URL(dohUrl)
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.setRequestProperty("Content-Type", "application/dns-message")
                conn.setRequestProperty("Accept", "application/dns-message")
                conn.setRequestProperty("User-Agent", "SampleViewer/2.10")
                conn.connectTimeout = 1200
                conn.readTimeout = 1200
                conn.instanceFollowRedirects = true

                conn.outputStream.use { out ->
                    out.write(query)
                }

                if (conn.responseCode == 200) {
                    val bytes = conn.inputStream.use { input ->
                        val baos = ByteArrayOutputStream(Math.max(8192, input.available()))
                        input.copyTo(baos, 8192)
                        baos.toByteArray()
                    }
                    conn.disconnect()
                    parseDnsResponse(bytes.size, bytes)
                } else {
                    conn.disconnect()
                    null
                }
            } else {
                // DoH GET (JSON format)
                val urlString = "$dohUrl?name=${URLEncoder.encode(hostname, "UTF-8")}&type=A"
                val url = URL(urlString)
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "GET"
                conn.setRequestProperty("Accept", "application/dns-json")
                conn.setRequestProperty("User-Agent", "IPTVSmartersPlayer/4.0 (Linux; Android 13)")
                conn.connectTimeout = 1200
                conn.readTimeout = 1200
                conn.instanceFollowRedirects = true

                if (conn.responseCode == 200) {
                    val body = BufferedReader(InputStreamReader(conn.inputStream)).use { it.readText() }
                    conn.disconnect()
                    val json = JSONObject(body)
                    if (json.has("Answer")) {
                        val answers = json.getJSONArray("Answer")
                        for (i in 0 until answers.length()) {
                            val ans = answers.getJSONObject(i)
                            // Only type 1 entries are read, so CNAME entries in the same Answer
                            // array are passed over.
                            if (ans.optInt("type") == 1) { // Type A
                                // A trailing dot is removed before the IPv4 and local checks.
                                val ipStr = ans.optString("data").trim().removeSuffix(".")
                                if (isIpv4Address(ipStr) && !isLocalAddress(ipStr)) return ipStr
                            }
                        }
                    }
                    null
                } else {
                    conn.disconnect()
                    null
                }
            }
        } catch (e: Exception) {
            Log.w("AppDnsManager", "DoH query error for $hostname via ${resolver.label}: ${e.message}")
            null
        }
    }
}
