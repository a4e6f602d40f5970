// Stand-in for the DNS resolvers the app queries itself (UDP port 53 of 1.1.1.1 / 94.140.14.14 / 8.8.8.8 and
// their DoH endpoints): DnsStandIn is a UDP resolver on loopback (ephemeral port unless one is given) and
// DohStandIn answers DoH under /dns (GET ?name=&type=A as application/dns-json; POST application/dns-message
// or GET ?dns= in wire format). Both answer A records from StandInServer.dnsTable, NXDOMAIN otherwise.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.DataOutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Base64

/** The wire-format answer to a query (A records from the table), or null if the query can't be read. */
fun dnsAnswer(q: ByteArray, len: Int, table: Map<String, String>): ByteArray? = runCatching {
    if (len < 12) return null
    var i = 12
    val labels = mutableListOf<String>()
    while (q[i].toInt() != 0) {
        val n = q[i].toInt() and 0xFF
        labels += String(q, i + 1, n, Charsets.US_ASCII)
        i += n + 1
    }
    val qEnd = i + 5
    val qType = ((q[i + 1].toInt() and 0xFF) shl 8) or (q[i + 2].toInt() and 0xFF)
    val ip = table[labels.joinToString(".").lowercase()]
    val answer = ip != null && qType == 1
    val out = ByteArrayOutputStream()
    DataOutputStream(out).apply {
        write(q, 0, 2)
        writeShort(if (ip == null) 0x8183 else 0x8180)   // response, RD+RA; NXDOMAIN when unknown
        writeShort(1); writeShort(if (answer) 1 else 0); writeShort(0); writeShort(0)
        write(q, 12, qEnd - 12)
        if (answer) {
            // The TTL is always 60 seconds here, whereas a real resolver passes on the record's
            // own TTL, which counts down while it is cached.
            writeShort(0xC00C); writeShort(1); writeShort(1); writeInt(60); writeShort(4)
            write(InetAddress.getByName(ip).address)
        }
    }
    out.toByteArray()
}.getOrNull()

class DnsStandIn(private val table: Map<String, String>, port: Int = 0) : Closeable {
    private val socket = DatagramSocket(InetSocketAddress(InetAddress.getLoopbackAddress(), port))
    val port: Int get() = socket.localPort

    fun start(): DnsStandIn {
        Thread({
            val buf = ByteArray(512)
            while (!socket.isClosed) runCatching {
                val p = DatagramPacket(buf, buf.size)
                socket.receive(p)
                dnsAnswer(buf, p.length, table)?.let { socket.send(DatagramPacket(it, it.size, p.socketAddress)) }
            }
        }, "stand-in-dns").apply { isDaemon = true }.start()
        return this
    }

    override fun close() = socket.close()
}

class DohStandIn(private val server: StandInServer) : HttpHandler {
    override fun handle(ex: HttpExchange) {
        val q = ex.query()
        val wire = when {
            ex.requestMethod == "POST" -> ex.requestBody.readBytes()
            q["dns"] != null -> Base64.getUrlDecoder().decode(q["dns"])
            else -> null
        }
        if (wire != null) {
            val a = dnsAnswer(wire, wire.size, server.dnsTable) ?: return ex.sendText(400, "Bad query")
            return ex.send(200, a, "application/dns-message")
        }
        val name = q["name"]?.trimEnd('.')?.lowercase() ?: return ex.sendText(400, "Missing name")
        val ip = server.dnsTable[name]
        // A type name other than A, such as AAAA, is not a number, so it falls back to 1 and is
        // answered as an A query; the public JSON APIs map each name to its own type.
        val type = q["type"]?.let { if (it.equals("A", true)) 1 else it.toIntOrNull() } ?: 1
        ex.send(200, json(mapOf(
            "Status" to if (ip == null) 3 else 0, "TC" to false, "RD" to true, "RA" to true,
            "Question" to listOf(mapOf("name" to "$name.", "type" to type)),
            "Answer" to if (ip != null && type == 1) listOf(mapOf("name" to "$name.", "type" to 1, "TTL" to 60, "data" to ip)) else emptyList(),
        )).toByteArray(), "application/dns-json")
    }
}
