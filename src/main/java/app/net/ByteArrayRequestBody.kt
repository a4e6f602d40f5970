/*
 * Request body that writes a slice of a byte array: byteCount bytes starting at offset, with the
 * reported length equal to that slice size.
 */
package app.net

import okhttp3.MediaType
import okio.BufferedSink

class ByteArrayRequestBody(
    val mediaType: MediaType?,
    private val content: ByteArray,
    val byteCount: Int,
    val offset: Int
) : RequestBody() {
    override fun contentType(): MediaType? {
        return mediaType
    }

    override fun contentLength(): Long {
        return byteCount.toLong()
    }

    override fun writeTo(sink: BufferedSink) {
        sink.write(content, offset, byteCount)
    }
}
