/*
 * Downloads an update package over HTTP into the app cache and reports the outcome through three
 * callbacks, each run on the main thread. Failures are reported through onBegin with the HTTP
 * message, null or the exception text. onProgress gets fractions between 0 and 1, and onFinish
 * gets the completed file. The request uses execute(), which blocks the current thread, so callers
 * need to invoke run from a background dispatcher.
 */
package app.update

import android.content.Context
import com.zenvato.streamtv.data.license.LicenseManager
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.net.Request

/**
 * Gère le téléchargement physique des mises à jour classiques sous Android.
 */
internal class DownloadUpdateTask(
    private val context: Context,
    private val url: String,
    private val onBegin: (String?) -> Unit,
    private val onProgress: (Float?) -> Unit,
    private val onFinish: (File?) -> Unit
) {

    suspend fun run() {
        // Mode Play Store / démo ou URL non téléchargeable : redirection vers le store
        if (LicenseManager.isPlayStoreOrDemoMode(context) || url.isBlank() || url.startsWith("market://")) {
            withContext(Dispatchers.Main) { showStoreFallback(context) }
            return
        }

        try {
            val outputFile = File(context.cacheDir, "vistaro-update.apk")
            if (outputFile.exists()) outputFile.delete()

            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "Vistaro-Android/2.14.63")
                .header("Cache-Control", "no-cache, no-store")
                .build()

            // The use block closes the response even on the early returns for a failed status or a
            // missing body.
            UpdateInstaller.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    withContext(Dispatchers.Main) { onBegin(response.message) }
                    return@use
                }
                val body = response.body ?: run {
                    withContext(Dispatchers.Main) { onBegin(null) }
                    return@use
                }

                val totalBytes = body.contentLength()
                val input = body.byteStream()
                val output = FileOutputStream(outputFile)
                val data = ByteArray(262144)
                var total = 0L
                var lastPercent = -1

                var count: Int
                while (input.read(data).also { count = it } != -1) {
                    output.write(data, 0, count)
                    total += count.toLong()
                    if (totalBytes > 0) {
                        // Progress is sent only when the whole percent changes, for example 262144
                        // of 1000000 bytes gives 26 and then 0.26. With an unknown length
                        // (contentLength of -1), no progress is sent at all.
                        val currentPercent = ((total * 100) / totalBytes).toInt()
                        if (currentPercent != lastPercent) {
                            lastPercent = currentPercent
                            val progress = (currentPercent.toFloat() / 100f).coerceIn(0f, 1f)
                            withContext(Dispatchers.Main) { onProgress(progress) }
                        }
                    }
                }

                output.flush()
                output.close()
                input.close()

                // The second argument false makes the file readable by all users, not only by its
                // owner.
                outputFile.setReadable(true, false)
                withContext(Dispatchers.Main) { onFinish(outputFile) }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) { onBegin(e.message) }
        }
    }
}
