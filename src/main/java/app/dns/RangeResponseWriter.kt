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
     * totalSize is the file size and start..end an inclusive range; start = 0, end = 1023 gives
     * Content-Length 1024.
     * Only headers are written; sent is set first so the caller knows a response was started even
     * if writing fails.
     */
    override fun invoke(totalSize: Long, start: Long, end: Long) {
        sent.element = true
        val length = (end - start) + 1
        val statusLine = if (rangeHeader != null) "HTTP/1.1 206 Partial Content" else "HTTP/1.1 200 OK"
        
        val sb = StringBuilder()
        sb.append("$statusLine\r\n")
        sb.append("Content-Type: $contentType\r\n")
        sb.append("Accept-Ranges: bytes\r\n")
        sb.append("Content-Length: $length\r\n")
        if (rangeHeader != null) {
            sb.append("Content-Range: bytes $start-$end/$totalSize\r\n")
        }
        sb.append("Connection: close\r\n\r\n")
        
        outputStream.write(sb.toString().toByteArray(Charsets.UTF_8))
        outputStream.flush()
    }
}
