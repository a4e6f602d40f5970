/*
 * Holds an HTTP request's URL, method, headers, optional body and class-keyed tags. newBuilder
 * copies these into a RequestBuilder for editing, and cache directives are parsed from the headers
 * on first use.
 */
package app.net

import okhttp3.CacheControl
import okhttp3.Headers
import okhttp3.HttpUrl

/**
 * An HTTP request. Instances of this class are immutable if their [body] is null or itself
 * immutable.
 */
class Request internal constructor(
    @get:JvmName("url") val url: HttpUrl,
    @get:JvmName("method") val method: String,
    @get:JvmName("headers") val headers: Headers,
    @get:JvmName("body") val body: RequestBody?,
    internal val tags: Map<Class<*>, Any>
) {
    private var lazyCacheControl: CacheControl? = null

    fun cacheControl(): CacheControl {
        var result = lazyCacheControl
        // Headers are immutable, so parsing on the first call and reusing the result afterward
        // gives the same value.
        if (result == null) {
            result = CacheControl.parse(headers)
            lazyCacheControl = result
        }
        return result
    }

    fun newBuilder(): RequestBuilder {
        val builder = RequestBuilder()
        builder.tags = mutableMapOf<Class<*>, Any>()
        builder.url = url
        builder.method = method
        builder.body = body
        // Tags are copied into a new mutable map, so edits through the builder do not change this
        // request's tags.
        builder.tags = if (tags.isEmpty()) {
            mutableMapOf<Class<*>, Any>()
        } else {
            tags.toMutableMap()
        }
        builder.headers = headers.newBuilder()
        return builder
    }

    override fun toString(): String = buildString {
        append("Request{method=")
        append(method)
        append(", url=")
        append(url)
        if (headers.size != 0) {
            append(", headers=[")
            headers.forEachIndexed { index, (name, value) ->
                if (index > 0) {
                    append(", ")
                }
                append(name)
                append(':')
                append(value)
            }
            append(']')
        }
        if (tags.isNotEmpty()) {
            append(", tags=")
            append(tags)
        }
        append('}')
    }
}
