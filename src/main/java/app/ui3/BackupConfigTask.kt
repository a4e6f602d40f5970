/*
 * Sends the current playlist export and the given config JSON to the cloud through LicenseManager,
 * mirroring progress in Compose state. run clears hasSynced and hasError, keeps syncing true only
 * while the call runs, then writes either a success message or an error reason to statusText.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.license.CloudSyncResult
import com.zenvato.streamtv.data.license.LicenseManager

class BackupConfigTask(
    private val context: Context,
    private val settings: PlaylistRepository,
    private val configJson: String,
    private val hasSynced: MutableState<Boolean>,
    private val syncing: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>,
    private val statusText: MutableState<String>
) {
    suspend fun run() {
        hasSynced.value = false
        syncing.value = true
        hasError.value = false
        
        val currentPlaylist = settings.exportBackup()
        val result = LicenseManager.backupConfiguration(context, currentPlaylist, configJson, allowBlankPlaylistBackup = true)
        
        syncing.value = false
        if (result is CloudSyncResult.Success) {
            statusText.value = "✓ Configuration App → Cloud envoyée"
        } else {
            hasError.value = true
            // A failure that is not a CloudSyncResult.Error has no reason to show, so it falls
            // back to the generic send-error text.
            val err = (result as? CloudSyncResult.Error)?.reason ?: "Erreur d'envoi"
            statusText.value = err
        }
    }
}
