/*
 * Downloads the saved configuration for appId through LicenseManager and applies it to the
 * playlist repository, showing progress in Compose state. run sets syncing, then either restores
 * the JSON and calls onSuccess, or sets hasError with a reason.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.license.CloudSyncResult
import com.zenvato.streamtv.data.license.LicenseManager

class RestoreConfigTask(
    private val context: Context,
    private val appId: String,
    private val settings: PlaylistRepository,
    private val onSuccess: () -> Unit,
    private val syncing: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>,
    private val statusText: MutableState<String>
) {
    suspend fun run() {
        syncing.value = true
        hasError.value = false
        statusText.value = "Téléchargement de la configuration Cloud..."

        val result = LicenseManager.restoreConfiguration(context, appId)
        // A Success with a null or blank configJson is treated as a failure and shows the
        // no-configuration text.
        if (result is CloudSyncResult.Success && !result.configJson.isNullOrBlank()) {
            settings.restoreBackupJson(result.configJson)
            statusText.value = "✓ Configuration Cloud → App appliquée"
            // onSuccess runs before syncing is cleared, so code it triggers still sees syncing as
            // true.
            onSuccess()
            syncing.value = false
        } else {
            hasError.value = true
            val errorMsg = (result as? CloudSyncResult.Error)?.reason ?: "Aucune configuration Cloud trouvée"
            statusText.value = errorMsg
            syncing.value = false
        }
    }
}
