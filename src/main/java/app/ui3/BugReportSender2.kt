/*
 * Gathers diagnostics into one JSON bug report, saves a copy on the device and posts it over HTTP.
 * `send` does all of this in one pass. It collects up to four log sources (a saved crash file, the
 * logcat crash buffer, `PlayerLog` memory and general logcat) into `recent_logs`. It adds build,
 * device, account, profile and player state to the report. It writes an indented copy to disk and
 * then posts the compact form, turning the HTTP outcome into a `Result`.
 */
package app.ui3

import android.content.Context
import app.dns.DnsManager
import player.PlayerLog
import app.viewmodel.MainViewModel
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.UserProfile
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Takes everything it needs at construction and keeps no state between calls, so each `send`
 * builds a new report from current values.
 */
class BugReportSender2(
    val context: Context,
    val viewModel: MainViewModel,
    val userComment: String
) {
    /**
     * Returns success(true) only for a 2xx response; every failure comes back as `Result.failure`
     * rather than being thrown, so callers need not wrap the call in try/catch.
     */
    suspend fun send(): Result<Boolean> {
        return try {
            // `Locale.US` keeps the digits ASCII; the pattern gives local time with milliseconds
            // and a numeric offset such as +0200.
            val isoTs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US).format(Date())

            // 1. Crash file local
            val crashSummary = try {
                val f = File(context.filesDir, "last_crash.txt")
                // A missing or empty file yields "" so the section is skipped below; otherwise
                // only the first 4000 characters are kept.
                if (f.exists() && f.length() > 0L) f.readText().take(4000) else ""
            } catch (e: Exception) { "" }

            // 2. Crash logcat
            val crashLog = try {
                // Reads up to the last 80 lines of the crash buffer; `takeLast(3000)` keeps the
                // newest text if it is longer.
                val p = java.lang.Runtime.getRuntime().exec("logcat -d -b crash -t 80")
                p.inputStream.bufferedReader().use { it.readText().trim().takeLast(3000) }
            } catch (e: Exception) { "" }

            // 3. Logs in memory
            val memLogs = PlayerLog.dump()

            // 4. Logcat general
            val logcat = try {
                val p = java.lang.Runtime.getRuntime().exec("logcat -d -t 1500")
                // Of up to 1500 lines read, blank ones are dropped and the last 300 kept. If this
                // fails, the error message is used in place of the logs so the report shows why
                // they are missing.
                p.inputStream.bufferedReader().useLines { v -> v.filterNot { it.isBlank() }.toList().takeLast(300).joinToString("\n") }
            } catch (e: Exception) { "Impossible d'extraire logcat: ${e.message}" }

            // 5. Combiner les logs
            val combinedLogs = buildString {
                // The crash file, if present, goes first, followed by a blank line.
                if (!crashSummary.isBlank()) { append(crashSummary); append("\n\n") }
                // A crash buffer that only holds the logcat header is skipped
                if (!crashLog.isBlank() && !crashLog.endsWith("beginning of crash")) {
                    append("=== LOGCAT CRASH BUFFER ===\n"); append(crashLog); append("\n\n")
                }
                // Memory logs and logcat are appended with no separator between them.
                append(memLogs)
                append(logcat)
            }

            val profile: UserProfile? = viewModel.activeProfile.value
            // Falls back from account email to license key to "", so the value may not be an email
            // at all.
            val accountEmail = LicenseManager.accountEmail.value ?: LicenseManager.licenseKey.value ?: ""
            val accountName = accountEmail.trim()
            // Only a value containing "@" counts as an email; a license key without "@" ends up
            // only in `account_name`.
            val userEmail = accountName.takeIf { it.contains("@") } ?: ""

            val reportData = JSONObject().apply {
                put("timestamp", isoTs)
                put("app_name", "Monkizz Play")
                put("app_version", "v2.14.63 (Build 275 • freemium)")
                put("version_name", "2.14.63")
                put("version_code", 275)
                put("flavor", "freemium")
                put("build_type", "release")
                // The same address is written under three keys and omitted entirely when empty.
                if (userEmail.isNotBlank()) {
                    put("user_email", userEmail)
                    put("sender_email", userEmail)
                    put("account_email", userEmail)
                }
                put("account_name", if (accountName.isNotBlank()) accountName else "Non connecté")
                put("last_media_title", PlayerLog.lastTitle)
                put("last_media_type", PlayerLog.lastSource)
                put("last_media_error", PlayerLog.lastError)
                // The user's comment is duplicated under four keys.
                put("user_comment", userComment)
                put("user_description", userComment)
                put("comment", userComment)
                put("description", userComment)
                put("device_manufacturer", android.os.Build.MANUFACTURER)
                put("device_model", android.os.Build.MODEL)
                put("device_product", android.os.Build.PRODUCT)
                put("device_hardware", android.os.Build.HARDWARE)
                put("android_release", android.os.Build.VERSION.RELEASE)
                put("android_sdk_int", android.os.Build.VERSION.SDK_INT)
                // With no active profile these fields fall back to "unknown", false and 18.
                put("active_profile_id", profile?.id ?: "unknown")
                put("active_profile_name", profile?.name ?: "unknown")
                put("active_profile_is_kids", profile?.isKids ?: false)
                put("active_profile_max_pegi", profile?.maxPegi ?: 18)
                put("player_engine", viewModel.playerEngine.value.name)
                put("dns_mode", DnsManager.dnsModeFlow.value.name)
                put("recent_logs", combinedLogs)
            }

            // Sauvegarde locale
            try {
                // Uses app-specific external storage when available, else internal files.
                val logsDir = File(context.getExternalFilesDir(null) ?: context.filesDir, "logs")
                logsDir.mkdirs()
                val reportFile = File(logsDir, "latest_bug_report.json")
                // Any failure while saving is swallowed so the network send still happens.
                reportFile.writeText(reportData.toString(2))
                android.util.Log.i("BugReportDialog", "Rapport sauvegardé localement dans ${reportFile.absolutePath}")
            } catch (e: Throwable) {
            }

            // Envoi du rapport
            val client = OkHttpClient.Builder()
                .callTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()

            // Compact JSON for the wire, unlike the indented file copy.
            val body = reportData.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            val request = Request.Builder()
                .url("https://sync.example/api/support/bug-report")
                .post(body)
                .build()

            // execute() blocks the calling thread. Only a 2xx status counts as success; any other
            // status or an exception yields failure.
            val response = client.newCall(request).execute()
            // Status and code are read before `close`, which releases the connection.
            val ok = response.isSuccessful
            val code = response.code
            response.close()

            // A non-2xx status such as 500 becomes `IOException("HTTP 500")`.
            if (ok) Result.success(true) else Result.failure(java.io.IOException("HTTP $code"))
        } catch (e: Exception) {
            // Only `Exception` is caught here; the message is logged and the same exception is
            // returned as the failure.
            android.util.Log.e("BugReportDialog", "Erreur lors de l'envoi du rapport: ${e.message}")
            Result.failure(e)
        }
    }
}
