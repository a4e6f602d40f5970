/*
 * Runnable that loads the saved NAS settings from context first, then deletes relativePath.
 */
package app.nas.smb

import android.content.Context

/** Deletes one NAS file off the caller's thread (VodDownloadManager.cancel). */
class SmbDeleteTask(private val context: Context, private val relativePath: String) : Runnable {
    override fun run() {
        SmbNasManager.loadSettings(context)
        SmbNasManager.deleteFile(relativePath)
    }
}
