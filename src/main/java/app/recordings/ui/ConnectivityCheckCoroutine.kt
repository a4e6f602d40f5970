/*
 * Loads the NAS settings and, only when they report a configured share, asks the DVR manager to
 * refresh NAS sizes.
 */
package app.recordings.ui

import android.content.Context
import app.nas.smb.SmbNasManager
import app.dvr.DvrManager

class ConnectivityCheckCoroutine(val context: Context) {
    suspend fun run() {
        SmbNasManager.loadSettings(context)
        if (SmbNasManager.settingsFlow.value.isConfigured) {
            DvrManager.refreshNasSizes(context)
        }
        return
    }
}
