/*
 * Uploads a file to the NAS under its own name on the IO dispatcher, returning the result.
 */
package app.dvr

import app.nas.smb.SmbNasManager
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun saveFileSuspend(file: File): Boolean {
    val nasFileName = file.name
    return withContext(Dispatchers.IO) {
        SmbNasManager.uploadFile(file, nasFileName)
    }
}
