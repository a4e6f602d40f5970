/*
 * Sends a password-reset request for an email address and reports the result through two Compose
 * states. The address is trimmed and lowercased, posted as JSON, and the JSON reply's "sent" flag
 * picks between a success result and an error message, always written on the main dispatcher.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.MediaType.Companion.toMediaType
import org.json.JSONObject

suspend fun forgotPasswordRequest(
    email: MutableState<String>,
    success: MutableState<Boolean?>,
    error: MutableState<String?>
) {
    try {
        val body = JSONObject().put("email", email.value.trim().lowercase())
        val req = Request.Builder()
            .url("https://accounts.example/api/account/forgot-password")
            .method("POST", body.toString().toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        val resp = OkHttpClient().newCall(req).execute()
        // A missing body becomes an empty string, which JSONObject rejects with a JSONException
        // that the catch below handles.
        val rb = resp.body?.string().orEmpty()
        val json = JSONObject(rb)
        
        withContext(Dispatchers.Main) {
            // optBoolean gives false when "sent" is absent or not a boolean, so such replies take
            // the error branch.
            if (json.optBoolean("sent")) {
                success.value = true
                error.value = null
            } else {
                success.value = false
                error.value = json.optString("error", "Email inconnu ou erreur.")
            }
        }
    } catch (e: Exception) {
        withContext(Dispatchers.Main) {
            success.value = false
            error.value = e.localizedMessage ?: "Erreur de connexion"
        }
    }
}
