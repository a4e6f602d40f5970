package com.zenvato.streamtv.data.license

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import app.net.Request
import app.net.RequestBody.Companion.toRequestBody
import org.json.JSONObject

object LicenseManager {

    /**
     * Polls the pairing state for a TV pairing token and maps the server status to Approved,
     * Expired or Pending.
     */
    suspend fun pollTvPairing(pairToken: String, apiEndpoint: String): TvPairPollResult = withContext(Dispatchers.IO) {
        try {
            // The token is URL-encoded because it is placed in the query string.
            val encoded = java.net.URLEncoder.encode(pairToken, "UTF-8")
            val request = withMonkizzSecurity(
                Request.Builder()
                    .url("$apiEndpoint/api/tv/pair/poll?token=$encoded")
            )
                .method("GET", null)
                .build()

            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext TvPairPollResult.Pending
                val body = response.body?.string() ?: "{}"
                val obj = JSONObject(body)
                when (obj.optString("status", "pending")) {
                    "approved" -> TvPairPollResult.Approved(
                        email = obj.optString("email", ""),
                        displayName = obj.optString("displayName", ""),
                        sessionToken = obj.optString("sessionToken", "")
                    )
                    "expired", "invalid" -> TvPairPollResult.Expired
                    else -> TvPairPollResult.Pending
                }
            }
        } catch (e: Exception) {
            Log.d("LicenseManager", "pollTvPairing failed: ${e.message}")
            // Network and parse failures also count as Pending, so a caller polling in a loop
            // simply retries.
            TvPairPollResult.Pending
        }
    }

    /**
     * Restores the cloud configuration and premium state for an email or license key. A 404 falls
     * back to activating the license.
     */
    suspend fun restoreConfiguration(
        keyOrEmail: String,
        password: String?,
        apiEndpoint: String,
        context: Context,
        otpCode: String? = null,
        resendOtp: Boolean = false
    ): CloudSyncResult = withContext(Dispatchers.IO) {
        // Holds a server-provided error so the catch block can report it instead of the generic
        // connectivity message.
        var capturedError: String? = null
        val trimmedIdentifier = keyOrEmail.trim()
        if (trimmedIdentifier.isBlank()) return@withContext CloudSyncResult.Error("Veuillez renseigner votre adresse email ou code de licence")
        if (!isValidAccountIdentifier(trimmedIdentifier)) return@withContext CloudSyncResult.Error("Identifiant invalide : veuillez renseigner une adresse email valide ou une clé de licence.")
        // A blank or missing password falls back to the stored account password.
        val effectivePassword = password?.trim()?.takeIf { it.isNotEmpty() } ?: _accountPassword.value
        return@withContext try {
            val json = JSONObject().apply {
                put("licenseKey", trimmedIdentifier)
                put("deviceId", getDeviceId(context))
                put("deviceName", getDeviceDisplayName())
                put("appVersion", "2.14.63")
                put("versionCode", 275)
                if (_displayName.value.isNotBlank()) put("displayName", _displayName.value)
                if (!_sessionToken.value.isNullOrBlank()) put("sessionToken", _sessionToken.value)
                if (!effectivePassword.isNullOrBlank()) put("password", effectivePassword)
                if (!otpCode.isNullOrBlank()) put("otpCode", otpCode.trim())
                if (resendOtp) put("resendOtp", true)
            }
            
            val request = withMonkizzSecurity(
                Request.Builder()
                    .url("$apiEndpoint/api/sync/restore")
            )
                .post(json.toString().toRequestBody("application/json".toMediaType()))
                .build()
            
            httpClient.newCall(request).execute().use { response ->
                val body = response.body?.string() ?: "{}"
                // A body that is not valid JSON becomes an empty object, so every flag below falls
                // back to its default (false or 0) and the request ends in the error branch.
                val parsedBody = try { JSONObject(body) } catch (e: Exception) { JSONObject() }
                val success = parsedBody.optBoolean("success", false)
                val isPremium = parsedBody.optBoolean("isPremium", false)
                val isTrial = parsedBody.optBoolean("isTrial", false)
                val trialExpiresAt = parsedBody.optLong("trialExpiresAt", 0L)
                val trialDaysRemaining = parsedBody.optInt("trialDaysRemaining", 0)
                val enforceFreeTier = parsedBody.optBoolean("enforceFreeTier", false)
                
                // Checked before the success branch, so a server enforceFreeTier flag downgrades
                // the device even when the same response also reports success and isPremium.
                if (enforceFreeTier || (!isPremium && response.code == 403)) {
                    downgradeToFreeMode()
                    val msg = parsedBody.optString("message", "Votre période d'essai de 7 jours est terminée. Retour en mode Gratuit.")
                    capturedError = msg
                    CloudSyncResult.Error(msg)
                } else if (response.isSuccessful && success && isPremium) {
                    val backendDeviceId = getDeviceId(context)
                    // The signature is checked against this device's own id before anything is
                    // stored, so a failed check leaves the session token and activation untouched.
                    if (!verifyLicenseSignature(parsedBody, trimmedIdentifier, backendDeviceId)) {
                        Log.e("LicenseManager", "Invalid server license signature detected")
                        return@withContext CloudSyncResult.Error("Signature de licence invalide. Vérifiez votre connexion réseau.")
                    }
                    
                    val newSessionToken = parsedBody.optString("sessionToken", "")
                    saveSessionToken(newSessionToken)
                    
                    val serverDisplayName = parsedBody.optString("displayName", "")
                    if (serverDisplayName.isNotBlank()) {
                        // A server display name only fills in a blank local one and never
                        // overwrites it.
                        if (_displayName.value.isBlank()) setDisplayName(serverDisplayName)
                    }
                    
                    // JSONObject.optString turns a JSON null into the text "null", so that text is
                    // mapped to an empty config.
                    val configData = parsedBody.optString("configData", "").let { if (it == "null") "" else it }
                    val deviceCount = parsedBody.optInt("deviceCount", 1)
                    // With no plan in the response, trials default to TRIAL_7_DAYS and other
                    // accounts to VIP_LIFETIME.
                    val plan = parsedBody.optString("plan", if (isTrial) "TRIAL_7_DAYS" else "VIP_LIFETIME")
                    val maxDevices = parsedBody.optInt("maxDevices", 5)
                    
                    saveActivation(
                        key = trimmedIdentifier,
                        email = if (trimmedIdentifier.contains("@")) trimmedIdentifier else null,
                        deviceCount = deviceCount,
                        isPremium = true,
                        isTrial = isTrial,
                        trialExpiresAt = trialExpiresAt,
                        trialDaysRemaining = trialDaysRemaining,
                        password = effectivePassword,
                        plan = plan,
                        maxDevices = maxDevices
                    )
                    
                    val defaultSuccessMsg = if (isTrial) {
                        "Configuration restaurée (Essai Premium : $trialDaysRemaining" + "j restants)"
                    } else {
                        "Configuration et Licence Premium restaurées ! ($deviceCount/$maxDevices écrans connectés)"
                    }
                    // A server message replaces the locally built success text.
                    val msg = parsedBody.optString("message", defaultSuccessMsg)
                    CloudSyncResult.Success(configData, msg)
                } else if (response.code == 404) {
                    // No cloud backup for this identifier: fall back to activating the license
                    when (val res = activateLicense(trimmedIdentifier, context, effectivePassword, apiEndpoint, otpCode, resendOtp)) {
                        is ActivationResult.Success -> CloudSyncResult.Success("", res.message)
                        is ActivationResult.EmailVerificationRequired -> CloudSyncResult.EmailVerificationRequired(res.email, res.message)
                        is ActivationResult.Error -> {
                            val err = res.reason ?: "Aucune sauvegarde trouvée."
                            capturedError = err
                            CloudSyncResult.Error(err)
                        }
                        else -> {
                            val err = "Aucune sauvegarde trouvée."
                            capturedError = err
                            CloudSyncResult.Error(err)
                        }
                    }
                } else {
                    val errMsg = parsedBody.optString("message", "Aucune sauvegarde trouvée ou mot de passe incorrect.")
                    capturedError = errMsg
                    CloudSyncResult.Error(errMsg)
                }
            }
        } catch (e: Exception) {
            Log.w("LicenseManager", "Cloud restore online fetch deferred: ${e.message}")
            CloudSyncResult.Error(capturedError ?: "Impossible de vérifier le compte \"$trimmedIdentifier\". Vérifiez votre connexion internet.")
        }
    }
}
