package app.nas.smb

import android.util.Log
import com.google.android.gms.internal.cast.o_2
import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.auth.AuthenticationContext
import com.hierynomus.smbj.share.DiskShare
import java.io.File
import java.io.FileInputStream
import java.util.EnumSet
import l4.p_2

class SmbUploadCoroutine(private val localFile: File, private val remotePath: String) {
    fun upload(): Boolean {
        val config = SmbNasManager.settingsState.value
        // Returns false without opening a connection when settings are incomplete or the local
        // file is missing.
        if (!config.isConfigured || !localFile.exists()) return false

        val client = SMBClient()
        return try {
            client.connect(p_2.f1(config.host).toString()).use { connection ->
                val authContext = if (p_2.z0(config.username)) {
                    AuthenticationContext.anonymous()
                } else {
                    AuthenticationContext(
                        p_2.f1(config.username).toString(),
                        config.password.toCharArray(),
                        null
                    )
                }

                val session = connection.authenticate(authContext)
                (session.connectShare(p_2.f1(config.shareName).toString()) as DiskShare).use { share ->
                    val targetRemotePath = SmbNasManager.joinSmbPath(config.subFolder, remotePath)

                    // The folders are prepared first so that the open below has a target directory
                    // to create the file in.
                    SmbNasManager.ensureFolders(share, targetRemotePath)

                    // FILE_OVERWRITE_IF creates the file or truncates an existing one, so a
                    // repeated upload replaces the remote copy.
                    val smbFile = share.openFile(
                        targetRemotePath,
                        EnumSet.of(AccessMask.GENERIC_WRITE),
                        null,
                        SMB2ShareAccess.ALL,
                        SMB2CreateDisposition.FILE_OVERWRITE_IF,
                        null
                    )
                    // The input stream, output stream and file handle close in reverse order, even
                    // if the 64 KiB copy fails.
                    smbFile.use { file ->
                        file.outputStream.use { outStream ->
                            FileInputStream(localFile).use { inStream ->
                                o_2.s(inStream, outStream, 65536)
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
            // Close errors are swallowed so they cannot replace the returned result.
            try {
                client.close()
            } catch (ignored: Throwable) {
            }
        }
    }
}
