/*
 * Builds byte-array request bodies, encoding strings with the media type's charset or UTF-8, and
 * checks slice bounds before wrapping.
 */
package app.net

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

object RequestBodyFactory {
    /** Returns a new request body that transmits [content]. */
    fun createFromString(content: String, contentType: MediaType?): ByteArrayRequestBody {
        val rightContentType: MediaType?
        var charset = Charsets.UTF_8
        if (contentType != null) {
            val resolved = contentType.charset(null)
            // With no charset in the media type, the string is encoded as UTF-8 and the type gains
            // it, e.g. text/plain becomes "text/plain; charset=utf-8"; an unparsable result gives
            // a null type.
            if (resolved == null) {
                charset = Charsets.UTF_8
                rightContentType = "$contentType; charset=utf-8".toMediaTypeOrNull()
            } else {
                charset = resolved
                rightContentType = contentType
            }
        } else {
            rightContentType = contentType
        }
        val bytes = content.toByteArray(charset)
        return create(rightContentType, bytes, 0, bytes.size)
    }

    fun create(contentType: MediaType?, content: ByteArray, offset: Int, byteCount: Int): ByteArrayRequestBody {
        // The OR is negative if either value is, and Long math avoids overflow, e.g. size 10,
        // offset 4, byteCount 7 throws since 10-4 < 7.
        if ((offset or byteCount).toLong() < 0 || offset.toLong() > content.size.toLong() || content.size.toLong() - offset < byteCount.toLong()) {
            throw ArrayIndexOutOfBoundsException()
        }
        // The constructor takes byteCount before offset.
        return ByteArrayRequestBody(contentType, content, byteCount, offset)
    }
}
