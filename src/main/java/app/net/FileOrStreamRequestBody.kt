/*
 * Request body backed by either a File (kind 0) or a ByteString (any other kind), where kind picks
 * the cast used for length and writing.
 */
package app.net

import java.io.File
import okhttp3.MediaType
import okio.BufferedSink
import okio.ByteString
import okio.source

internal class FileOrStreamRequestBody(
    val mediaType: MediaType?,
    private val content: Any,
    private val kind: Int
) : RequestBody() {
    override fun contentType(): MediaType? {
        return when (kind) {
            0 -> mediaType
            else -> mediaType
        }
    }

    override fun contentLength(): Long {
        return when (kind) {
            // The file length is read on every call, so it reflects the size at that moment rather
            // than at construction.
            0 -> (content as File).length()
            else -> (content as ByteString).size.toLong()
        }
    }

    override fun writeTo(sink: BufferedSink) {
        when (kind) {
            0 -> {
                val source = (content as File).source()
                // Each writeTo opens a fresh source, and use closes it even if writeAll throws.
                source.use { source ->
                    sink.writeAll(source)
                }
            }
            else -> {
                sink.write(content as ByteString)
            }
        }
    }
}
