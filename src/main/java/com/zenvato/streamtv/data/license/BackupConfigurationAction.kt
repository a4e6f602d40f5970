/*
 * Backs up the user's configuration JSON for an account. It first resolves an identifier from the
 * argument or from stored account state, and writes the JSON to local preferences. It then posts
 * the JSON, together with device and session details, to the backup endpoint on the IO dispatcher.
 * On an accepted reply it stores the returned session token and activation details and returns any
 * configuration the server sent back. On a refused reply it may drop to the free tier. Because the
 * local write comes before the network call, the JSON is kept on the device even when the request
 * fails.
 */
package com.zenvato.streamtv.data.license

import android.content.Context
import android.util.Log
import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

// Sauvegarde la configuration complète de l'utilisateur vers le Cloud
suspend fun LicenseManager.backupConfigurationAction(keyOrEmail: String?, password: String?, apiEndpoint: String, configJson: String, context: Context, force: Boolean): CloudSyncResult = withContext(Dispatchers.IO) {
        // The argument is used only if it is non-blank after trimming. Otherwise the stored email
        // is used, then the stored license key.
        val activeKey = keyOrEmail?.trim()?.takeIf { it.isNotBlank() }
            ?: _accountEmail.value
            ?: _licenseKey.value

        // A stored value that is an empty string also ends here, because the elvis chain only
        // skips nulls.
        if (activeKey.isNullOrBlank()) {
            return@withContext CloudSyncResult.Error("Veuillez saisir votre adresse email pour activer votre compte et vos 7 jours Premium")
        }
        // Invalid identifiers are rejected before anything is written locally or sent.
        if (!isValidAccountIdentifier(activeKey)) {
            return@withContext CloudSyncResult.Error("Identifiant invalide : veuillez saisir une adresse email valide (ex: contact@gmail.com) ou une clé de licence (ex: MKZ-2026-VIP).")
        }

        // A blank password argument falls back to the stored password, which may itself be null
        // and is then left out of the payload.
        val accountPassword = password?.trim()?.takeIf { it.isNotEmpty() } ?: _accountPassword.value
        val accountEmail = if (activeKey.contains("@")) activeKey else _accountEmail.value
        val licenseKey = if (activeKey.startsWith("MKZ-")) activeKey else _licenseKey.value ?: activeKey

        // Checkpoint local de sécurité
        val safeEmail = activeKey.replace("[^a-zA-Z0-9_-]".toRegex(), "_")
        prefs?.edit(commit = true) {
            putString("cloud_backup_$safeEmail", configJson)
            putString("latest_cloud_backup", configJson)
        }

        try {
            // The resolved identifier is sent as licenseKey even when it is an email. Display
            // name, session token and password are added only when they are non-blank.
            val payload = org.json.JSONObject().apply {
                put("licenseKey", activeKey)
                put("deviceId", getDeviceId(context))
                put("deviceName", getDeviceDisplayName())
                put("appVersion", "2.14.63")
                put("versionCode", 275)
                put("installer", getInstallerPackageName(context))
                put("installSource", getInstallSource(context))
                put("updatedAt", System.currentTimeMillis())
                put("usageMinutes", _usageMinutes.value)
                put("force", force)
                put("configData", configJson)
                if (!_displayName.value.isNullOrBlank()) put("displayName", _displayName.value)
                if (!_sessionToken.value.isNullOrBlank()) put("sessionToken", _sessionToken.value)
                if (!accountPassword.isNullOrBlank()) put("password", accountPassword)
            }

            val request = okhttp3.Request.Builder()
                .url("$apiEndpoint/api/sync/backup")
                .withMonkizzSecurity()
                .post(payload.toString().toRequestBody("application/json".toMediaType()))
                .build()

            // execute blocks the thread, which is why the body runs on Dispatchers.IO. use closes
            // the response on every path.
            LicenseManager.httpClient.newCall(request).execute().use { res ->
                val resBody = res.body?.string() ?: "{}"
                // A body that is not JSON becomes an empty object, so the success check fails and
                // the default error message is used.
                val json = try { org.json.JSONObject(resBody) } catch (e: Exception) { org.json.JSONObject() }

                // Both an HTTP success status and a true "success" flag are required.
                if (res.isSuccessful && json.optBoolean("success", false)) {
                    val sessionToken = json.optString("sessionToken", "")
                    // The token is saved even when the reply has none, in which case it is the
                    // empty-string default.
                    saveSessionToken(sessionToken)
                    
                    val displayName = json.optString("displayName", "")
                    // A server-supplied name only fills an empty local display name and never
                    // replaces an existing one.
                    if (displayName.isNotBlank() && _displayName.value.isNullOrBlank()) {
                        setDisplayName(displayName)
                    }
                    
                    val deviceCount = json.optInt("deviceCount", 1)
                    val isTrial = json.optBoolean("isTrial", false)
                    val trialExpiresAt = json.optLong("trialExpiresAt", 0L)
                    val trialDaysRemaining = json.optInt("trialDaysRemaining", 0)
                    // The plan fallback depends on the trial flag, so a trial reply without "plan"
                    // is stored as "TRIAL_7_DAYS".
                    val role = json.optString("plan", if (isTrial) "TRIAL_7_DAYS" else "VIP_LIFETIME")
                    val maxDevices = json.optInt("maxDevices", 5)
                    val msgSuccess = json.optString("message", "Configuration synchronisée dans le Cloud !")
                    // Both a blank value and the literal text "null" count as absent, and Success
                    // then carries null.
                    val effectiveConfig = json.optString("configData", "").takeIf { it.isNotBlank() && it != "null" }

                    saveActivation(
                        licenseKey = licenseKey,
                        email = accountEmail,
                        deviceCount = deviceCount,
                        trial = isTrial,
                        trialExpiresAt = trialExpiresAt,
                        trialDaysLeft = trialDaysRemaining,
                        password = accountPassword,
                        plan = role,
                        maxDevices = maxDevices
                    )
                    // For example, deviceCount 2 and maxDevices 5 append " (2/5 écrans)" to the
                    // message.
                    CloudSyncResult.Success(effectiveConfig, "$msgSuccess ($deviceCount/$maxDevices écrans)")
                } else {
                    // enforceFreeTier is read only on the failure path.
                    val enforceFreeTier = json.optBoolean("enforceFreeTier", false)
                    if (enforceFreeTier) {
                        downgradeToFreeMode()
                    }
                    val msgError = json.optString("message", "Erreur lors de la synchronisation cloud") ?: "Essai Premium expiré."
                    CloudSyncResult.Error(msgError)
                }
            }
        } catch (ex: Exception) {
            // Any exception thrown inside the try ends here, including one raised while building
            // or saving. The real cause is only logged, and the caller always gets the
            // connectivity message.
            Log.w("LicenseManager", "Cloud backup online sync deferred: ${ex.message}")
            CloudSyncResult.Error("Impossible de joindre le Cloud Veltora. Vérifiez votre connexion internet.")
        }
}
