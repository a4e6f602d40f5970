/*
 * Asks the version server whether a newer build exists and turns the JSON reply into an
 * AppUpdateInfo. The query carries the lowercased account, the form factor, the device id and a
 * timestamp. Any country in the reply is passed to DnsManager and EpgManager before the update
 * decision. Demo accounts or a server flag switch the result into store mode, which empties
 * apkUrl. Network and parse failures become an AppUpdateInfo with isError set. The only null
 * result is for a missing body. The call blocks, so it must run off the main thread.
 */
package app.update

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import app.dns.DnsManager
import app.epg.EpgManager
import com.zenvato.streamtv.StreamTvApp
import com.zenvato.streamtv.data.license.LicenseManager
import java.net.URLEncoder
import java.util.Locale
import app.net.Request
import org.json.JSONObject

/**
 * Tâche de vérification des mises à jour (APK direct ou redirection Play Store).
 */
internal class UpdateCheckTask(
    private val context: Context?,
    private val forceCheck: Boolean
) {

    fun check(): AppUpdateInfo? {
        return try {
            val currentVersionCode = UpdateInstaller.currentVersionCode
            // When no context is given, the application instance is tried; if that throws,
            // appContext is null and the device checks fall back to their defaults.
            val appContext = context ?: runCatching { StreamTvApp.instance }.getOrNull()

            // Compte utilisateur : adresse mail, sinon clé de licence
            val userAccount = LicenseManager.accountEmail.value ?: LicenseManager.licenseKey.value ?: ""
            val emailClean = userAccount.trim()
            // Demo detection is case-insensitive, so "Demo@site" counts as demo, while
            // "demonstration" does not.
            val isDemoAccount = emailClean.lowercase() == "demo" || emailClean.lowercase().startsWith("demo@")

            // Détection de la plateforme (Télévision ou Mobile)
            val isTv = appContext?.let { c ->
                val uiModeManager = c.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
                val isTvMode = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
                val hasLeanback = c.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
                val hasTouchscreen = c.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
                // A device counts as a TV if any single signal holds, so a phone without a
                // touchscreen reports "tv". A null context also yields true.
                isTvMode || hasLeanback || !hasTouchscreen
            } ?: true

            val accountParam = URLEncoder.encode(emailClean.lowercase(), "UTF-8")
            val platform = if (isTv) "tv" else "mobile"
            // The device id is appended without URL encoding and is empty when there is no
            // context.
            val deviceId = appContext?.let { c -> LicenseManager.getDeviceId(c) } ?: ""
            // The changing timestamp, together with the no-cache headers, makes every request URL
            // unique.
            val timestamp = System.currentTimeMillis()
            val versionUrl = "https://sync.vistaro.example/api/version" +
                    "?installer=direct" +
                    "&account=$accountParam" +
                    "&versionCode=275" +
                    "&versionName=2.14.63" +
                    "&formFactor=$platform" +
                    "&deviceId=$deviceId" +
                    "&_ts=$timestamp"

            val request = Request.Builder()
                .url(versionUrl)
                .header("User-Agent", "Vistaro-Android/2.14.63")
                .header("Cache-Control", "no-cache, no-store, must-revalidate")
                .header("Pragma", "no-cache")
                .build()

            UpdateInstaller.httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    return AppUpdateInfo(false, "2.14.63", 275, "", "", false, true, "Serveur inaccessible (Code ${response.code})")
                }

                // A missing body returns null instead of an error object, while malformed JSON
                // throws and is caught below.
                val body = response.body?.string() ?: return null
                val json = JSONObject(body)

                // --- EXTRACTION GÉOGRAPHIQUE ---
                val countryRaw = json.optString("country", "")
                val countryClean = countryRaw.trim().uppercase(Locale.ROOT)
                // Only two-letter codes are stored, for example " fr " becomes "FR". EpgManager
                // still receives any non-blank raw value, even one that is not two letters long.
                if (countryClean.length == 2) {
                    DnsManager.countryCode = countryClean
                    DnsManager.prefs?.edit()?.putString("key_detected_country", countryClean)?.apply()
                }
                if (appContext != null && countryRaw.isNotBlank()) {
                    EpgManager.setDetectedCountry(appContext, countryRaw)
                }

                // Extraction des paramètres du JSON
                val latestVersionCode = json.optInt("latestVersionCode", 0)
                val latestVersionName = json.optString("latestVersionName", "")
                var apkUrl = json.optString("apkUrl", "https://downloads.vistaro.example/vistaro-v2.0.5.apk")
                val releaseNotes = json.optString("releaseNotes", "")
                // When the key is absent, the flag defaults to the demo status.
                val usePlayStoreUpdate = json.optBoolean("usePlayStoreUpdate", isDemoAccount)

                // Force la redirection Play Store si le compte est démo
                val shouldUsePlayStoreStrict = isDemoAccount || usePlayStoreUpdate

                val hasUpdate = if (shouldUsePlayStoreStrict) {
                    // Store mode needs the server flag itself to be true. A demo account whose
                    // reply sets usePlayStoreUpdate to false therefore never gets an update.
                    if (usePlayStoreUpdate && latestVersionCode > 275 && UpdateInstaller.isNewerVersion(latestVersionName)) {
                        // With forceCheck, the comparison against the installed version code is
                        // skipped.
                        if (forceCheck) true else currentVersionCode < latestVersionCode
                    } else {
                        false
                    }
                } else {
                    val isNewerSemantic = UpdateInstaller.isNewerVersion(latestVersionName)
                    // This accepts a reply with the same version name as the running build but a
                    // higher version code.
                    val isExternalBuildUpdate = latestVersionName == "2.14.63" && latestVersionCode > 275 && latestVersionCode > 103

                    if (isNewerSemantic || isExternalBuildUpdate) {
                        if (forceCheck) true else currentVersionCode < latestVersionCode
                    } else {
                        false
                    }
                }

                if (shouldUsePlayStoreStrict) {
                    // An empty URL makes DownloadUpdateTask go to the store instead of
                    // downloading.
                    apkUrl = ""
                }

                AppUpdateInfo(
                    hasUpdate = hasUpdate,
                    latestVersionName = latestVersionName,
                    latestVersionCode = latestVersionCode,
                    apkUrl = apkUrl,
                    releaseNotes = releaseNotes,
                    usePlayStoreUpdate = shouldUsePlayStoreStrict,
                    isError = false
                )
            }
        } catch (e: Exception) {
            // Any exception, including JSON errors, gives hasUpdate false with isError set; the
            // fixed text is used only when the exception has no message.
            AppUpdateInfo(false, "2.14.63", 275, "", "", false, true, e.message ?: "Erreur réseau")
        }
    }
}
