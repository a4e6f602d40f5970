package app.net

import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okio.BufferedSink
import okio.ByteString

/**
 * Strings are encoded to bytes up front; byte arrays are held by reference, so later changes to
 * the array alter what is sent.
 */
abstract class RequestBody {
    /** Returns the Content-Type header for this body. */
    abstract fun contentType(): MediaType?

    /** Returns the number of bytes that will be written to `sink` in a call to [writeTo]. */
    @Throws(IOException::class)
    abstract fun contentLength(): Long

    /** Writes the content of this request to [sink]. */
    @Throws(IOException::class)
    abstract fun writeTo(sink: BufferedSink)

    /**
     * Returns true if this body expects at most one call to [writeTo].
     *
     * The default implementation returns false.
     */
    open fun isOneShot(): Boolean = false

    open val isDuplex: Boolean
        get() = false

    /**
     * FileOrStreamRequestBody flag: 0 means a File, 1 a ByteString; it must match the content or
     * its casts throw.
     */
    companion object {
        /** Returns a new request body that transmits this string. */
        @JvmStatic
        @JvmName("create")
        fun String.toRequestBody(contentType: MediaType? = null): RequestBody =
            RequestBodyFactory.createFromString(this, contentType)

        /** Returns a new request body that transmits this. */
        @JvmStatic
        @JvmName("create")
        fun ByteString.toRequestBody(contentType: MediaType? = null): RequestBody =
            FileOrStreamRequestBody(contentType, this, 1)

        /** Returns a new request body that transmits this. */
        @JvmStatic
        @JvmName("create")
        @JvmOverloads
        fun ByteArray.toRequestBody(
            contentType: MediaType? = null,
            offset: Int = 0,
            byteCount: Int = this.size
        ): RequestBody = RequestBodyFactory.create(contentType, this, offset, byteCount)

        /** Returns a new request body that transmits the content of this. */
        @JvmStatic
        @JvmName("create")
        fun File.asRequestBody(contentType: MediaType? = null): RequestBody =
            FileOrStreamRequestBody(contentType, this, 0)

        /**
         * Kept for Java callers; same as String.toRequestBody with arguments swapped.
         */
        @JvmStatic
        @Deprecated("Use the extension function instead.")
        fun create(contentType: MediaType?, content: String): RequestBody =
            RequestBodyFactory.createFromString(content, contentType)

        @JvmStatic
        @Deprecated("Use the extension function instead.")
        fun create(contentType: MediaType?, content: ByteString): RequestBody =
            FileOrStreamRequestBody(contentType, content, 1)

        /**
         * Throws ArrayIndexOutOfBoundsException when offset and byteCount fall outside content.
         */
        @JvmStatic
        @Deprecated("Use the extension function instead.")
        @JvmOverloads
        fun create(
            contentType: MediaType?,
            content: ByteArray,
            offset: Int = 0,
            byteCount: Int = content.size
        ): RequestBody = RequestBodyFactory.create(contentType, content, offset, byteCount)

        /**
         * The file is read at write time, so its length and contents are those at that moment.
         */
        @JvmStatic
        @Deprecated("Use the extension function instead.")
        fun create(contentType: MediaType?, file: File): RequestBody =
            FileOrStreamRequestBody(contentType, file, 0)
    }
}
