/*
 * Holds everything an SMB write opened, so a single close call releases it all.
 */
package app.nas.smb

import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.connection.Connection
import com.hierynomus.smbj.share.DiskShare
import com.hierynomus.smbj.share.File
import java.io.OutputStream

/** An open SMB file and its stream, as handed out by SmbNasManager.openWriteSession; close() releases all of it. */
class SmbWriteSession(
    val client: SMBClient,
    val connection: Connection,
    val share: DiskShare,
    val file: File,
    val outputStream: OutputStream,
    val relativePath: String
) {
    /**
     * Closes from the stream out to the client, each step in runCatching, so a failing close never
     * stops the ones after it.
     */
    fun close() {
        runCatching { outputStream.close() }
        runCatching { file.close() }
        runCatching { share.close() }
        runCatching { connection.close() }
        runCatching { client.close() }
    }
}
