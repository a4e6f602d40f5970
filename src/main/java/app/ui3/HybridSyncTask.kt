/*
 * Runs a two-way cloud sync off the main thread and mirrors its progress in Compose state. run
 * sets syncing, runs CloudSyncTask on the IO dispatcher, marks the repository ready, and reports
 * the outcome before calling onDone.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.CloudSyncTask
import app.playlist.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HybridSyncTask(
    private val syncManager: PlaylistRepository,
    private val onDone: () -> Unit,
    private val syncing: MutableState<Boolean>,
    private val idle: MutableState<Boolean>,
    private val statusText: MutableState<String>
) {
    suspend fun run() {
        syncing.value = true
        idle.value = false
        statusText.value = "Synchronisation hybride Cloud ⇄ App en cours..."

        // changed is CloudSyncTask's Boolean result: true selects the merge message, false the
        // upload-only message.
        val changed = withContext(Dispatchers.IO) {
            CloudSyncTask(syncManager, allowApply = true).run()
        }

        syncManager.setReady(true)
        syncing.value = false
        statusText.value = if (changed) {
            "✓ Cloud ⇄ App synchronisés (fusion horodatée)"
        } else {
            "✓ Configuration locale envoyée vers le Cloud"
        }
        onDone()
    }
}
