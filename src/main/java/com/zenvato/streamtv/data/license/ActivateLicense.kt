/*
 * Activates a license key or account email for this device by posting the key, device details and
 * any password or OTP to the server's license endpoint as JSON. The JSON reply is mapped to an
 * ActivationResult, and the outcome is saved through saveActivation. A tamper flag and input
 * checks run first, before any network call. Only a thrown exception leads to an offline fallback
 * that accepts keys in a fixed prefix format.
 */
package com.zenvato.streamtv.data.license

import android.content.Context
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

suspend fun LicenseManager.activateLicense(keyOrEmail: String, password: String?, context: Context, apiEndpoint: String, otpCode: String? = null, resendOtp: Boolean = false): ActivationResult = withContext(Dispatchers.IO) {
    // Enforce strict tamper resistance and authenticity validation
    if (_isTampered.value) {
        // Checked before any input or network work, so a tampered build never contacts the server.
        return@withContext ActivationResult.Error(
            "Sécurité : Signature non officielle ou APK modifié. Fonctionnalités Premium bloquées."
        )
    }

    val cleanKey = keyOrEmail.trim()
    if (cleanKey.isBlank()) {
        return@withContext ActivationResult.Error("Veuillez renseigner votre adresse email ou votre clé de licence")
    }
    if (!isValidAccountIdentifier(cleanKey)) {
        return@withContext ActivationResult.Error(
            "Identifiant invalide : veuillez renseigner une adresse email valide (ex: client@gmail.com) ou une clé de licence (ex: MKZ-2026-VIP)."
        )
    }
    // A blank or missing password falls back to the stored account password, so a retry can omit
    // it.
    val cleanPw = password?.trim()?.takeIf { it.isNotEmpty() } ?: _accountPassword.value
    val deviceId = getDeviceId(context)
    val deviceName = getDeviceDisplayName()

    // Try online activation
    try {
        val payload = JSONObject().apply {
            put("licenseKey", cleanKey)
            put("deviceId", deviceId)
            put("deviceName", deviceName)
            put("appVersion", "2.14.63")
            put("versionCode", 275)
            put("installer", getInstallerPackageName(context))
            put("installSource", getInstallSource(context))
            put("maxDevices", 5)
            if (!cleanPw.isNullOrBlank()) put("password", cleanPw)
            if (!otpCode.isNullOrBlank()) put("otpCode", otpCode.trim())
            if (resendOtp) put("resendOtp", true)
        }
        val url = "$apiEndpoint/api/license/activate"
        val request = Request.Builder()
            .url(url)
            .withMonkizzSecurity()
            .post(payload.toString().toRequestBody("application/json".toMediaTypeOrNull()))
            .build()

        // use closes the response on every return path inside this block.
        httpClient.newCall(request).execute().use { response ->
            val bodyText = response.body?.string() ?: "{}"
            // An empty or malformed body becomes an empty object, so every opt call below takes
            // its default. For example, success becomes false, which leads to the error path with
            // the default message.
            val jsonResponse = try {
                JSONObject(bodyText)
            } catch (e: Exception) {
                JSONObject()
            }

            val success = jsonResponse.optBoolean("success", false)
            val isPremium = jsonResponse.optBoolean("isPremium", false)
            val isTrial = jsonResponse.optBoolean("isTrial", false)
            val trialExpiresAtMs = jsonResponse.optLong("trialExpiresAt", 0L)
            val trialDaysRem = jsonResponse.optInt("trialDaysRemaining", 0)
            val trialExpired = jsonResponse.optBoolean("trialExpired", false)
            val count = jsonResponse.optInt("deviceCount", 1)
            // The default plan gives trial priority: isTrial true gives TRIAL_7_DAYS even when
            // isPremium is also true.
            val plan = jsonResponse.optString("plan", if (isTrial) "TRIAL_7_DAYS" else if (isPremium) "VIP_LIFETIME" else "FREE")
            val maxDev = jsonResponse.optInt("maxDevices", if (isPremium) 5 else 1)

            // A 200 reply with success true but isPremium false is still treated as a failure.
            if (!response.isSuccessful || !success || !isPremium) {
                // Checked first, so a verification reply returns without writing any local state.
                if (jsonResponse.optBoolean("requiresEmailVerification", false)) {
                    val targetEmail = jsonResponse.optString("email", cleanKey)
                    val msg = jsonResponse.optString("message", "Code de confirmation envoyé par email.")
                    return@withContext ActivationResult.EmailVerificationRequired(targetEmail, msg)
                }

                // Mettre à jour l'état local si l'essai est terminé (403)
                if (!isPremium && response.code == 403) {
                    val email = cleanKey.takeIf { it.contains("@") }
                    // A 403 reply for a non-premium key overwrites the local record as an inactive
                    // FREE plan with one device. The server's trialExpired value is kept.
                    saveActivation(
                        key = cleanKey,
                        email = email,
                        deviceCount = count,
                        isActive = false,
                        isTrial = false,
                        trialExpiresAt = 0L,
                        daysRem = 0,
                        expired = trialExpired,
                        password = cleanPw,
                        plan = "FREE",
                        maxDevices = 1
                    )
                }

                // Checked after the 403 write, so a 403 reply that also has limitReached both
                // downgrades the record and returns DeviceLimitReached.
                if (jsonResponse.optBoolean("limitReached", false)) {
                    return@withContext ActivationResult.DeviceLimitReached(count, maxDev)
                }
                val msg = jsonResponse.optString("message", "Période d'essai terminée ou licence non active.")
                return@withContext ActivationResult.Error(msg)
            }

            // Successful activation: save the plan and its device cap
            val email = cleanKey.takeIf { it.contains("@") }
            saveActivation(
                key = cleanKey,
                email = email,
                deviceCount = count,
                isActive = true,
                isTrial = isTrial,
                trialExpiresAt = trialExpiresAtMs,
                daysRem = trialDaysRem,
                expired = false,
                password = cleanPw,
                plan = plan,
                maxDevices = maxDev
            )

            val defaultMessage = if (isTrial) {
                "Essai Premium 7 Jours activé ($trialDaysRem jours restants)"
            } else {
                "Licence Nova Premium validée ($count/$maxDev appareils)"
            }
            // The server's message is preferred. Otherwise, with count 2 and maxDev 5, the default
            // message reads "(2/5 appareils)".
            return@withContext ActivationResult.Success(jsonResponse.optString("message", defaultMessage), count, maxDev)
        }
    } catch (e: Exception) {
        // Only thrown exceptions reach here, whether from the network or from saveActivation.
        // Non-2xx statuses have already returned above.
        Log.w("LicenseManager", "Online activation network error: ${e.message}, testing offline format")
    }

    // Fallback: accept formatted offline keys (MKZ-*)
    val upperKey = cleanKey.uppercase()
    // The prefix is compared in upper case, but the key is stored as typed. For example,
    // "mkz-abcdef" has 10 characters and passes.
    if (upperKey.startsWith("MKZ-") && cleanKey.length >= 10) {
        saveActivation(
            key = cleanKey,
            email = null,
            deviceCount = 1,
            isActive = true
        )
        return@withContext ActivationResult.Success("Licence validée hors-ligne (1/5)", 1, 5)
    }

    // Reached when the online attempt threw and the key does not match the offline format.
    return@withContext ActivationResult.Error("Impossible de joindre le serveur Nova Cloud. Vérifiez votre connexion internet pour activer vos 7 jours d'essai Premium.")
}
