/*
 * Builds a translation GET request for the text, sends it synchronously on the shared client,
 * joins the translated segments from the JSON reply and caches a non-blank result. Because execute
 * blocks, callers must run it off the main thread, as the coroutine caller does on the IO
 * dispatcher. Every failure path returns plot2 instead of throwing.
 */
package app.i18n

import com.zenvato.streamtv.data.net.AppDnsManager
import okhttp3.Request
import okhttp3.Response

/**
 * Requests a Google Translate translation of [plot] into [appLang], parses the JSON array
 * response and stores a non-blank result in the plot cache under [cacheKey].
 * Returns the translated string; falls back to [plot2] when there is no result or on any exception.
 */
suspend fun LanguageSupport.translateRequest(
    plot: String,
    appLang: String?,
    plot2: String,
    cacheKey: String,
): String {
    var requestToGoogle: Response? = null
    try {
        // Runs of whitespace, including newlines, collapse to one space and the text is cut to
        // 1000 characters before URL encoding, which keeps the query string bounded.
        val normalizedPlot = plot
            .replace(Regex("\\s+"), " ")
            .take(1000)
        val encodedPlot = java.net.URLEncoder.encode(normalizedPlot, "UTF-8")
        val url = (
            translateBaseUrl + "/translate_a/single" +
                "?client=gtx&sl=auto&tl=" + appLang +
                "&dt=t&q=" + encodedPlot
        )
        val request = Request.Builder().apply {
            url(url)
            header("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/122.0.0.0 Safari/537.36")
            header("Accept", "application/json")
        }.build()
        requestToGoogle = AppDnsManager.okHttpClient.newCall(request).execute()
        return requestToGoogle.use { response: Response ->
            if (response.isSuccessful) {
                val body = response.body?.string().orEmpty()
                if (body.isNotBlank()) {
                    val sb = StringBuilder()
                    // The reply is a nested array whose first element lists segments, and the
                    // first string of each segment is its translation, so [[["Hola ","Hello
                    // "],["mundo","world"]]] becomes "Hola mundo".
                    val outer = org.json.JSONArray(body)
                    val inner = outer.optJSONArray(0)
                    if (inner != null) {
                        for (i in 0 until inner.length()) {
                            val part = inner.optJSONArray(i)?.optString(0)
                            if (!part.isNullOrEmpty()) sb.append(part)
                        }
                    }
                    val raw = sb.toString().trim()
                    if (raw.isNotBlank()) {
                        plotCache[cacheKey] = raw
                        raw
                    } else null
                } else null
            } else null
        } ?: plot2
    } catch (e: Exception) {
        // Network errors and malformed JSON both end here, so the caller always gets a string
        // back.
        app.ui3.AnalyticsTracker.logError("translatePlotAsync error: ", e.message, "LanguageManager")
        return plot2
    }
}
