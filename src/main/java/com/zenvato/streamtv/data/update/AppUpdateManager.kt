/*
 * Talks to an update server over OkHttp on the IO dispatcher: checkForUpdate reads a version JSON
 * and compares it with currentVersionCode, and downloadAndInstallApk streams an APK into the cache
 * while reporting through callbacks on the main dispatcher. Installing is a separate step,
 * triggerApkInstall, since the download only hands back the file.
 */
package com.zenvato.streamtv.data.update

import android.content.Context
import app.update.AppUpdateInfo
import app.update.UpdateInstaller
import com.zenvato.streamtv.data.license.LicenseManager
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Manual update from the settings sheet: asks the update server's /api/version, downloads the APK with
 * progress and hands it to the package installer.
 */
object AppUpdateManager {
    /** The update server; unset, the sync server of LicenseManager serves /api/version. */
    @Volatile var updateBaseUrl: String? = null

    /** The manifest's android:versionCode. */
    @Volatile var currentVersionCode = 48

    private val client by lazy { OkHttpClient() }

    suspend fun checkForUpdate(): AppUpdateInfo? = withContext(Dispatchers.IO) {
        // Trailing slashes are trimmed, so a base ending in "/" still gives a single slash before
        // api.
        val base = (updateBaseUrl ?: LicenseManager.DEFAULT_SYNC_ENDPOINT).trimEnd('/')
        val request = Request.Builder().url("$base/api/version?versionCode=$currentVersionCode")
            .header("Cache-Control", "no-cache, no-store").build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Serveur inaccessible (Code ${response.code})")
            // A missing body makes the whole call return null; a body that is not a JSON object
            // throws JSONException.
            val json = JSONObject(response.body?.string() ?: return@withContext null)
            // A missing latestVersionCode reads as 0 and so never counts as an update; with
            // current 48, latest 50 sets hasUpdate.
            val latestVersionCode = json.optInt("latestVersionCode", 0)
            AppUpdateInfo(
                hasUpdate = latestVersionCode > currentVersionCode,
                latestVersionName = json.optString("latestVersionName", ""),
                latestVersionCode = latestVersionCode,
                apkUrl = json.optString("apkUrl", ""),
                releaseNotes = json.optString("releaseNotes", ""),
                usePlayStoreUpdate = json.optBoolean("usePlayStoreUpdate", false),
                isError = false
            )
        }
    }

    suspend fun downloadAndInstallApk(
        context: Context,
        url: String,
        onProgress: (Float) -> Unit,
        onComplete: (File) -> Unit,
        onError: (String) -> Unit
    ) = withContext(Dispatchers.IO) {
        try {
            val outputFile = File(context.cacheDir, "update.apk")
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    withContext(Dispatchers.Main) { onError("HTTP ${response.code}") }
                    // Leaves withContext without calling onComplete; onError alone reports the
                    // status code.
                    return@withContext
                }
                val total = body.contentLength()
                var done = 0L
                body.byteStream().use { input ->
                    outputFile.outputStream().use { output ->
                        val buffer = ByteArray(16384)
                        while (true) {
                            val count = input.read(buffer)
                            if (count < 0) break
                            output.write(buffer, 0, count)
                            done += count
                            // Progress is done over total after each chunk, so 16384 of 65536
                            // bytes gives 0.25; an unknown length of -1 sends none.
                            if (total > 0) withContext(Dispatchers.Main) { onProgress(done.toFloat() / total) }
                        }
                    }
                }
            }
            withContext(Dispatchers.Main) { onComplete(outputFile) }
        } catch (e: Exception) {
            // Any exception from the request, read or write reaches onError as its message, or as
            // its string form when the message is null.
            withContext(Dispatchers.Main) { onError(e.message ?: e.toString()) }
        }
    }

    fun triggerApkInstall(context: Context, file: File) = UpdateInstaller.install(context, file)
}
