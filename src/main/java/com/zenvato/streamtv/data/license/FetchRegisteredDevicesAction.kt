/*
 * Fetches the devices registered to the account. It posts the stored identifier and this device's
 * details to the portal-info endpoint, then turns the "devices" array into RegisteredDeviceInfo
 * entries, flagging the entry whose id matches this device. On success it also writes the list
 * size into _deviceCount. Errors are returned as Result.failure instead of being thrown. The
 * blocking call runs on whichever dispatcher the caller uses.
 */
package com.zenvato.streamtv.data.license

import android.content.Context
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

// Interroge le serveur (via /api/account/portal-info) pour obtenir la liste
    // temps-reel des appareils enregistres. Met aussi a jour _deviceCount silencieusement.
    // Ne depend PAS de isActivated lui-meme — utilise l'email ou licenseKey disponible.

suspend fun LicenseManager.fetchRegisteredDevicesAction(context: Context, apiEndpoint: String): Result<List<LicenseManager.RegisteredDeviceInfo>> {
        // The email is preferred over the license key. This returns failure only when both are
        // null, before any request is made.
        val identifier = _accountEmail.value ?: _licenseKey.value
            ?: return Result.failure(IllegalStateException("Aucun compte connecté"))
        val deviceId = getDeviceId(context)
        return try {
            val payload = org.json.JSONObject().apply {
                put("identifier", identifier)
                put("deviceId", deviceId)
                put("deviceName", getDeviceDisplayName())
                put("appVersion", "2.14.63")
                put("versionCode", 275)
            }
            val request = okhttp3.Request.Builder()
                .url("$apiEndpoint/api/account/portal-info")
                .withMonkizzSecurity()
                .post(payload.toString().toRequestBody("application/json".toMediaType()))
                .build()
            // Unlike the backup action, a non-JSON body throws here, and the catch below turns it
            // into a failure.
            httpClient.newCall(request).execute().use { res ->
                val json = org.json.JSONObject(res.body?.string() ?: "{}")
                if (res.isSuccessful && json.optBoolean("success", false)) {
                    val arr = json.optJSONArray("devices") ?: org.json.JSONArray()
                    val list = mutableListOf<LicenseManager.RegisteredDeviceInfo>()
                    for (i in 0 until arr.length()) {
                        // Entries that are not objects, and entries with a blank deviceId, are
                        // skipped without failing the whole list.
                        val obj = arr.optJSONObject(i) ?: continue
                        val id = obj.optString("deviceId", "")
                        if (id.isBlank()) continue
                        // Blank device names become "Appareil Android". isCurrentDevice compares
                        // the entry's id with this device's id.
                        list.add(
                            LicenseManager.RegisteredDeviceInfo(
                                deviceId = id,
                                deviceName = obj.optString("deviceName", "Appareil Android").ifBlank { "Appareil Android" },
                                appVersion = obj.optString("appVersion", ""),
                                lastSeen = obj.optLong("lastSeen", 0L),
                                isCurrentDevice = id == deviceId
                            )
                        )
                    }
                    // An empty list still records 1. For example, zero devices gives _deviceCount
                    // 1 while the returned list is empty.
                    _deviceCount.value = list.size.coerceAtLeast(1)
                    Result.success(list)
                } else {
                    // The server's "message" field is used as the failure text when present.
                    Result.failure(IllegalStateException(json.optString("message", "Erreur serveur")))
                }
            }
        } catch (ex: Exception) {
            return Result.failure(ex)
        }
}
