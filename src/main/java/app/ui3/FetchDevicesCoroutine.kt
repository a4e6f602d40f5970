/*
 * Loads registered devices through LicenseManager into Compose states, clearing loading once the
 * call returns, whatever its outcome.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.license.LicenseManager

suspend fun fetchDevicesCoroutine(
    context: Context,
    loading: MutableState<Boolean>,
    devices: MutableState<List<Any?>>,
    error: MutableState<String?>,
) {
    val result = LicenseManager.fetchRegisteredDevices(context)
    loading.value = false
    // On failure devices is left unchanged, and error gets the exception message or a fixed
    // fallback text.
    if (result.isSuccess) {
        devices.value = result.getOrThrow()
    } else {
        error.value = (result.exceptionOrNull()?.message ?: "Impossible de charger les appareils")
    }
}
