/*
 * Opens a new SMB connection to the configured host, logs in, opens the configured share, and
 * returns its free space together with an entry map gathered under the configured subfolder. It
 * also writes the free space to SmbNasManager.freeSpaceState, so that state updates even if the
 * listing later fails. Nested use blocks close the share and the connection, and finally closes
 * the client. Any failure returns null to null.
 */
package app.nas.smb

import android.util.Log
import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.auth.AuthenticationContext
import com.hierynomus.smbj.share.DiskShare
import kotlinx.coroutines.CoroutineScope

class SmbShareStatusCoroutine(private val scope: CoroutineScope) {
    fun fetchShareStatus(): Pair<Long?, LinkedHashMap<String, Long>?> {
        val config = SmbNasManager.settingsState.value
        // Unconfigured settings return null for both halves without touching the network.
        if (!config.isConfigured) return null to null

        var client: SMBClient? = null
        return try {
            client = SMBClient()
            client.connect(config.host.trim()).use { connection ->
                val authContext = if (config.username.isBlank()) {
                    AuthenticationContext.anonymous()
                } else {
                    AuthenticationContext(
                        config.username.trim(),
                        config.password.toCharArray(),
                        null
                    )
                }

                val session = connection.authenticate(authContext)
                (session.connectShare(config.shareName.trim()) as DiskShare).use { share ->
                    val freeSpace: Long? = try {
                        share.shareInformation.freeSpace
                    } catch (e: Throwable) {
                        null
                    }
                    if (freeSpace != null && freeSpace >= 0L) {
                        SmbNasManager.freeSpaceState.value = freeSpace
                    }

                    // Forward slashes become backslashes and edge separators are stripped, so "
                    // /Backup/Photos/ " becomes "Backup\Photos".
                    val normalizedSubFolder = config.subFolder.trim().replace('/', '\\').trim('\\')
                    val entries = linkedMapOf<String, Long>()
                    // An empty subfolder lists from the share root. A subfolder that does not
                    // exist gives an empty map, not null.
                    if (normalizedSubFolder.isEmpty() || share.folderExists(normalizedSubFolder)) {
                        SmbNasManager.listFiles(share, normalizedSubFolder, "", 0, entries)
                    }
                    freeSpace to entries
                }
            }
        } catch (e: Throwable) {
            Log.w("SmbNasManager", "SMB fetchShareStatus failed: ${e.message}")
            null to null
        } finally {
            try {
                client?.close()
            } catch (ignored: Throwable) {
            }
        }
    }
}
