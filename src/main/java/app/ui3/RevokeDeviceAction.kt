/*
 * Revokes one registered device through LicenseManager and reports the outcome through
 * statusCallback. On failure it passes the error message, or a generic text when the message is
 * null.
 */
package app.ui3

import android.content.Context
import com.zenvato.streamtv.data.license.LicenseManager

class RevokeDeviceAction(
    private val context: Context,
    private val info: LicenseManager.RegisteredDeviceInfo,
    private val statusCallback: (String) -> Unit,
    private val devicesState: androidx.compose.runtime.MutableState<List<LicenseManager.RegisteredDeviceInfo>>
) {
    suspend fun execute() {
        val result = LicenseManager.revokeRegisteredDevice(context, info.deviceId)
        result.onSuccess {
            // filterNot builds a new list, so assigning it updates the Compose state. The list
            // drops every entry with this device id.
            devicesState.value = devicesState.value.filterNot { it.deviceId == info.deviceId }
            statusCallback("🗑️ Appareil « ${info.deviceName} » révoqué")
        }.onFailure { error ->
            statusCallback("⚠️ ${error.message ?: "Échec révocation"}")
        }
    }
}
