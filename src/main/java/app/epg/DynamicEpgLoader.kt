/*
 * Builds an XMLTV guide URL, using a custom http(s) URL if one is set and otherwise one made from
 * the country code. It downloads that guide into the app cache at most once per twelve hours and
 * passes the file to EpgManager.loadXmltv. EpgManager holds the shared state: cacheKey and
 * refreshRequested record which source is already in memory, and its log mutex lets only one load
 * run at a time. The result is true when data for this key ends up in memory.
 */
package app.epg

import android.content.Context
import android.util.Log
import app.dns.DnsManager
import app.net.RequestBuilder
import com.google.android.gms.internal.cast.o_2
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.sync.withLock

object DynamicEpgLoader {
    suspend fun load(appContext: Context, force: Boolean, referencedChannelIds: Set<String>): Boolean {
        EpgManager.loadPreferences(appContext)
        val rawUrl = EpgManager.customUrl.value.trim()
        val url = if (rawUrl.startsWith("http://") || rawUrl.startsWith("https://")) rawUrl
        else when (val countryCode = EpgManager.getCountryCode()) {
            "FR" -> "https://xmltvfr.fr/xmltv/xmltv_fr.xml.gz"
            "GB" -> "https://epgshare01.online/epgshare01/epg_ripper_UK1.xml.gz"
            else -> "https://epgshare01.online/epgshare01/epg_ripper_${countryCode}1.xml.gz"
        }
        // The key ties the in-memory data to both the source and the country; its hashCode also
        // names the cache file.
        val key = "$url|${EpgManager.getCountryCode()}"
        if (!force && EpgManager.refreshRequested.value && EpgManager.cacheKey == key && EpgManager.programsByChannel.isNotEmpty()) return true
        EpgManager.log.withLock {
            // This check is repeated under the lock so that a caller who waited behind a finished
            // load returns without parsing again.
            if (!force && EpgManager.refreshRequested.value && EpgManager.cacheKey == key && EpgManager.programsByChannel.isNotEmpty()) return true
            val cacheFile = File(appContext.cacheDir, "dynamic_epg_${key.hashCode()}.cache")
            // A cache file counts only if force is false, it is at most 43,200,000 ms (12 hours)
            // old and it holds at least 512 bytes.
            var cached = !force && cacheFile.exists() && System.currentTimeMillis() - cacheFile.lastModified() <= 43_200_000L && cacheFile.length() >= 512L
            if (!cached) try {
                val request = RequestBuilder().url(url).addHeader("User-Agent", "MonkizzPlay/2.12").build()
                DnsManager.getHttpClient().newCall(request).execute().use { response ->
                    val body = response.body
                    if (response.isSuccessful && body != null) {
                        val tempFile = File(appContext.cacheDir, "${cacheFile.name}.tmp")
                        FileOutputStream(tempFile).use { output -> o_2.s(body.byteStream(), output, 32 * 1024) }
                        // The temp file replaces the cache only when it is above 512 bytes, so a
                        // tiny download leaves any older cache in place.
                        if (tempFile.exists() && tempFile.length() > 512L) tempFile.renameTo(cacheFile)
                        cached = true
                    } else if (!response.isSuccessful) Log.w("DynamicEpgManager", "Dynamic EPG HTTP ${response.code} for $url")
                }
            } catch (e: Exception) { Log.e("DynamicEpgManager", "Dynamic EPG load error: ${e.message}", e) }
            if (!cached) return false
            try {
                // cached can be true even when the rename was skipped, so the file's existence is
                // checked again here.
                if (!cacheFile.exists()) return false
                EpgManager.loadXmltv(cacheFile, referencedChannelIds)
                EpgManager.cacheKey = key
                EpgManager.refreshRequested.value = true
                Log.i("DynamicEpgManager", "Dynamic EPG loaded: ${EpgManager.programsByChannel.size} channels, ${EpgManager.programCount.value} programs from $url")
                return true
            } catch (e: Exception) { Log.e("DynamicEpgManager", "Dynamic EPG load error: ${e.message}", e) }
            return false
        }
    }
}
