/*
 * Asks the account server to revoke one registered device, using the stored account email or else
 * the licence key as identifier, and on success stores the server's remaining-device count in
 * shared state.
 */
package com.zenvato.streamtv.data.license

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Revoke a device already registered against the account server-side.
 * Returns the number of remaining devices reported by the server.
 */
internal suspend fun LicenseManager.revokeRegisteredDevice(
    apiEndpoint: String,
    deviceId: String,
): Result<Int> = withContext(Dispatchers.IO) {
    // With neither email nor licence key set, it fails before any network call.
    val email = _accountEmail.value ?: _licenseKey.value
    ?: return@withContext Result.failure(IllegalStateException("Aucun compte connecté"))
    return@withContext try {
        val body = JSONObject().apply {
            put("identifier", email)
            put("deviceId", deviceId)
        }
        val request = Request.Builder()
            .url("$apiEndpoint/api/account/portal-revoke-device")
            .withMonkizzSecurity()
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        httpClient.newCall(request).execute().use { resp ->
            val json = JSONObject(resp.body?.string() ?: "{}")
            val remaining = json.optInt("remainingDevices", 0)
            // Both the HTTP status and the body's success flag must hold; otherwise the server's
            // message becomes the failure.
            if (!resp.isSuccessful || !json.optBoolean("success", false)) {
                return@withContext Result.failure(IllegalStateException(json.optString("message", "Échec révocation")))
            }
            // Negative counts are clamped only in state: a reported -2 stores 0 but still returns
            // -2.
            _deviceCount.value = if (remaining >= 0) remaining else 0
            Result.success(remaining)
        }
    } catch (e: Exception) {
        Result.failure(e)
    }
}
