package app.dns

import kotlin.jvm.internal.Ref
import java.io.OutputStream

class RangeResponseWriter(
    val sent: Ref.BooleanRef, 
    val rangeHeader: String?, 
    val outputStream: OutputStream, 
    val contentType: String
) :
    (Long, Long, Long) -> Unit {
    /**
     * t is the total size and s..e an inclusive range; s = 0, e = 1023 gives Content-Length 1024.
     * Only headers are written; sent is set first so the caller knows a response was started even
     * if writing fails.
     */
    override fun invoke(t: Long, s: Long, e: Long) {
        sent.element = true
        val length = (e - s) + 1
        val statusLine = if (rangeHeader != null) "HTTP/1.1 206 Partial Content" else "HTTP/1.1 200 OK"
        
        val sb = StringBuilder()
        sb.append("$statusLine\r\n")
        sb.append("Content-Type: $contentType\r\n")
        sb.append("Accept-Ranges: bytes\r\n")
        sb.append("Content-Length: $length\r\n")
        if (rangeHeader != null) {
            sb.append("Content-Range: bytes $s-$e/$t\r\n")
        }
        sb.append("Connection: close\r\n\r\n")
        
        outputStream.write(sb.toString().toByteArray(Charsets.UTF_8))
        outputStream.flush()
    }
}
