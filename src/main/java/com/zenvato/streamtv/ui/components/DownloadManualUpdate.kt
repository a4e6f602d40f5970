/*
 * Downloads the APK of the pending manual update and reports back through shared Compose state:
 * progress goes into manualDownloadProgress, success clears the downloading flag and the pending
 * info before starting installation, and failure clears the flag and writes an error message into
 * statusMessage.
 */
package com.zenvato.streamtv.ui.components

import android.content.Context
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import app.update.AppUpdateInfo
import com.zenvato.streamtv.data.update.AppUpdateManager

/**
 * Root coroutine for downloading the manual update APK.
 *
 * Extracted from the anonymous suspend lambda in `SettingsSheetAppleTV` — same body,
 * same callbacks, same state threading.
 */
internal suspend fun downloadManualUpdate(
    context: Context,
    manualUpdateInfo: MutableState<AppUpdateInfo?>,
    manualDownloadProgress: MutableFloatState,
    isDownloadingManualUpdate: MutableState<Boolean>,
    statusMessage: MutableState<String>
) {
    // manualUpdateInfo must be non-null when this is called; a null value throws here, before any
    // download starts.
    val info = manualUpdateInfo.value!!
    AppUpdateManager.downloadAndInstallApk(
        context = context,
        url = info.apkUrl,
        onProgress = { progress ->
            manualDownloadProgress.floatValue = progress
        },
        onComplete = { file ->
            isDownloadingManualUpdate.value = false
            manualUpdateInfo.value = null
            AppUpdateManager.triggerApkInstall(context, file)
        },
        onError = { errorMessage ->
            isDownloadingManualUpdate.value = false
            statusMessage.value = "Échec du téléchargement : $errorMessage"
        }
    )
}
