/*
 * Starts a TV auto-login pairing session by posting this device's id and name to the pair-init
 * endpoint and building a TvPairSession from the reply. It returns null for a non-success status,
 * a missing "ok" flag, a blank field or any exception. It also defines the Request.Builder
 * extension the action functions use, which forwards to LicenseManager.withMonkizzSecurity.
 */
package com.zenvato.streamtv.data.license

import android.content.Context
import android.util.Log
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Initialise une session d'appairage pour auto-login TV
 */

suspend fun LicenseManager.initTvPairingAction(apiEndpoint: String, context: Context): LicenseManager.TvPairSession? {
        return try {
            val payload = JSONObject().apply {
                put("deviceId", getDeviceId(context))
                put("deviceName", getDeviceDisplayName())
            }
            val request = Request.Builder()
                .url("$apiEndpoint/api/tv/pair/init")
                .withMonkizzSecurity()
                .post(payload.toString().toRequestBody("application/json".toMediaType()))
                .build()
            httpClient.newCall(request).execute().use { res ->
                if (!res.isSuccessful) return null
                val json = JSONObject(res.body?.string() ?: "{}")
                if (!json.optBoolean("ok", false)) return null
                val pairToken = json.optString("pairToken", "")
                val userCode = json.optString("userCode", "")
                val verifyUrl = json.optString("verifyUrl", "")
                // A missing expiresAt defaults to five minutes from now, so with a current time of
                // 1000 ms it becomes 301000.
                val expiresAt = json.optLong("expiresAt", System.currentTimeMillis() + 300_000L)
                // pairToken, userCode and verifyUrl must all be non-blank. Otherwise no session is
                // returned.
                if (pairToken.isBlank() || userCode.isBlank() || verifyUrl.isBlank()) return null
                LicenseManager.TvPairSession(
                    pairToken = pairToken,
                    userCode = userCode,
                    verifyUrl = verifyUrl,
                    expiresAt = expiresAt
                )
            }
        } catch (ex: Exception) {
            // Callers receive the same null for a network error as for a rejected reply. Only the
            // log shows the cause.
            Log.w("LicenseManager", "initTvPairing failed: ${ex.message}")
            null
        }
}

/** The builder form of [LicenseManager.withMonkizzSecurity] that the action extensions call. */
internal fun Request.Builder.withMonkizzSecurity(): Request.Builder = LicenseManager.withMonkizzSecurity(this)
