package com.zenvato.streamtv.data.license

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Server-truth verification. Throttled to one call per 6 h; also forces a
 * call if the app version changed. Network failures are swallowed and
 * leave the cached state from SharedPreferences in place.
 */
internal suspend fun LicenseManager.verifyServerStatus(
    force: Boolean = false,
    apiEndpoint: String,
    context: Context,
): Boolean = withContext(Dispatchers.IO) {
    // Local trial expiry guard — block before network call
    val localExpiresAt = prefs?.getLong("key_trial_expires_at", 0L) ?: 0L
    // Runs before the identifier check and the throttle, so an expired trial is downgraded even
    // with no account, within the 6 h window or offline.
    if (_isTrial.value && localExpiresAt > 0 && System.currentTimeMillis() > localExpiresAt) {
        downgradeToFreeMode()
    }

    // Account email, or the licence key when no email is known
    val identifier = _accountEmail.value ?: _licenseKey.value
    if (identifier.isNullOrBlank()) return@withContext _isPremium.value

    // Throttle: only call server once every 6 hours unless the version changed
    val now = System.currentTimeMillis()
    val lastVerifyTs = prefs?.getLong("last_server_verify_ts", 0L) ?: 0L
    val lastReportedVersion = prefs?.getString("last_reported_version", null)
    val currentVersion = "2.14.63"
    val versionChanged = lastReportedVersion != currentVersion

    // 21_600_000 ms is 6 h: a call 5 h after the last success returns the cached flag. A zero
    // timestamp means never verified, so it always calls.
    if (!force && !versionChanged && lastVerifyTs > 0L && (now - lastVerifyTs) < 21_600_000L) {
        return@withContext _isPremium.value
    }

    try {
        // Snapshot local usage stats before reporting
        recordUsageHeartbeat()
        val body = JSONObject().apply {
            put("identifier", identifier)
            put("deviceId", getDeviceId(context))
            put("deviceName", getDeviceDisplayName())
            put("appVersion", currentVersion)
            put("versionCode", 275)
            put("usageMinutes", _usageMinutes.value.toInt())
            put("installer", "direct")
        }
        val request = Request.Builder()
            .url("$apiEndpoint/api/account/portal-info")
            .withMonkizzSecurity()
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()

        httpClient.newCall(request).execute().use { resp ->
            val raw = resp.body?.string() ?: "{}"
            val json = try { JSONObject(raw) } catch (_: Exception) { JSONObject() }
            if (!resp.isSuccessful || !json.optBoolean("success", false)) {
                // Leaves only the use block: the timestamp and version stay unwritten, so the next
                // call retries, and the cached flag is returned.
                return@use
            }
            val premium = json.optBoolean("isPremium", false)
            val isTrial = json.optBoolean("isTrial", false)
            val trialExpired = json.optBoolean("trialExpired", false)
            val trialExpiresAt = json.optLong("trialExpiresAt", 0L)
            val daysRemaining = json.optInt("trialDaysRemaining", 0)
            val deviceCount = json.optInt("deviceCount", _deviceCount.value)

            // When the server sends no plan, trial wins over premium.
            val plan = json.optString("plan", if (isTrial) "TRIAL_7_DAYS" else if (premium) "VIP_LIFETIME" else "FREE")
            val maxDevices = json.optInt("maxDevices", if (premium) 5 else 1)
            parseUsageStats(json.optJSONObject("usageStats"))

            // An identifier counts as an email only when it contains "@"; otherwise the known
            // email is kept.
            val accountEmail = if (identifier.contains("@")) identifier else _accountEmail.value
            saveActivation(identifier, accountEmail, deviceCount, premium, isTrial, trialExpiresAt, daysRemaining, trialExpired, plan = plan, maxDevices = maxDevices)

            // Written only after a successful response, so failures never start the throttle
            // window.
            prefs?.edit()
                ?.putLong("last_server_verify_ts", now)
                ?.putString("last_reported_version", currentVersion)
                ?.apply()
            return@withContext premium
        }
    } catch (e: Exception) {
        // Network failure - use cached state, don't logout the user
        Log.d("LicenseManager", "verifyServerStatus network deferred: ${e.message}")
    }
    _isPremium.value
}
