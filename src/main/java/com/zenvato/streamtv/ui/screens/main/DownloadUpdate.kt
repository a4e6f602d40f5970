/*
 * Downloads the update APK and hands it to the installer, reporting through Compose state:
 * progress goes to downloadProgress, success clears both flags before install, and failure clears
 * only the downloading flag and stores the error.
 */
package com.zenvato.streamtv.ui.screens.main

import android.content.Context

import androidx.compose.runtime.MutableState

import app.update.AppUpdateInfo
import com.zenvato.streamtv.data.update.AppUpdateManager

// Descargar y solicitar instalación de APK de actualización
internal suspend fun downloadUpdate(
    context: Context,
    updateInfo: MutableState<AppUpdateInfo?>,
    downloadProgress: MutableState<Float>,
    isDownloadingUpdate: MutableState<Boolean>,
    showUpdateDialog: MutableState<Boolean>,
    updateErrorMessage: MutableState<String?>,
) {
    // updateInfo must be non-null here, since apkUrl is read with !!.
    AppUpdateManager.downloadAndInstallApk(
        context,
        updateInfo.value!!.apkUrl,
        { progress -> downloadProgress.value = progress },
        { apkFile ->
            isDownloadingUpdate.value = false
            showUpdateDialog.value = false
            AppUpdateManager.triggerApkInstall(context, apkFile)
        },
        { error ->
            isDownloadingUpdate.value = false
            updateErrorMessage.value = error
        }
    )
}
