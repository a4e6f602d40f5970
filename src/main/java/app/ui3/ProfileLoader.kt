/*
 * Downloads the update APK from the current update info's URL on the IO dispatcher, feeding
 * errors, progress and the downloaded path into the given states.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.update.AppUpdateInfo
import app.update.DownloadUpdateTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ProfileLoader(
    context: Context,
    onDownloadInfoChange: MutableState<AppUpdateInfo?>,
    onUpdatePercentUpdated: Q.Z_2,
    onDownloadedApkChange: MutableState<String?>,
    onUpdateErrorChange: MutableState<String?>
) {
    // Requires update info to be set; !! throws otherwise.
    val apkUrl = onDownloadInfoChange.value!!.apkUrl
    withContext(Dispatchers.IO) {
        // Progress arrives as a percentage and is stored as a fraction, e.g. 40 becomes 0.4.
        DownloadUpdateTask(context, apkUrl, {
            onUpdateErrorChange.value = it
        }, { onUpdatePercentUpdated.floatValue = it / 100f },
            { onDownloadedApkChange.value = it })
    }
}
