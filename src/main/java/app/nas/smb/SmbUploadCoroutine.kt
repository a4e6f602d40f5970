/*
 * Uploads one local file to the configured SMB share, at the subfolder joined with remotePath,
 * creating any missing parent folders and overwriting an existing file. Each call opens its own
 * client, connection, session and share handle and closes them afterwards. It returns true only if
 * the copy finished and the share and connection closed without throwing. Unconfigured settings, a
 * missing local file or any thrown error return false, and thrown errors are logged.
 */
package app.nas.smb

import android.util.Log
import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.auth.AuthenticationContext
import com.hierynomus.smbj.share.DiskShare
import java.io.File
import java.io.FileInputStream
import java.util.EnumSet

class SmbUploadCoroutine(private val localFile: File, private val remotePath: String) {
    fun upload(): Boolean {
        val config = SmbNasManager.settingsState.value
        // These checks run before any network work, so these cases return false without logging.
        if (!config.isConfigured || !localFile.exists()) return false

        val client = SMBClient()
        return try {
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
                    val targetRemotePath = SmbNasManager.joinSmbPath(config.subFolder, remotePath)

                    // This runs before openFile so that the target's folders exist when the file
                    // is created.
                    SmbNasManager.ensureFolders(share, targetRemotePath)

                    // FILE_OVERWRITE_IF creates the file or truncates an existing one, so a repeat
                    // upload replaces the old content.
                    val smbFile = share.openFile(
                        targetRemotePath,
                        EnumSet.of(AccessMask.GENERIC_WRITE),
                        null,
                        SMB2ShareAccess.ALL,
                        SMB2CreateDisposition.FILE_OVERWRITE_IF,
                        null
                    )
                    // Copies through a 64 KiB buffer. The streams close before the file handle,
                    // and the file handle before the share.
                    smbFile.use { file ->
                        file.outputStream.use { outStream ->
                            FileInputStream(localFile).use { inStream ->
                                inStream.copyTo(outStream, 65536)
                            }
                        }
                    }
                    Log.i("SmbNasManager", "File synced to NAS SMB: $targetRemotePath")
                }
            }
            true
        } catch (e: Throwable) {
            Log.e("SmbNasManager", "SMB upload failed: ${e.message}")
            false
        } finally {
            try {
                client.close()
            } catch (ignored: Throwable) {
            }
        }
    }
}
