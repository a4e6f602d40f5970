/*
 * Starts the download from the update's apkUrl on the IO dispatcher, passing the given states to
 * the success, callback and error handlers it is built with.
 */
package app.playback2

import android.content.Context
import androidx.compose.runtime.MutableState
import app.login.FieldValueUpdater
import app.ui3.ProfileActionLambda
import app.ui3.StateValueSetter
import app.update.AppUpdateInfo
import app.update.DownloadUpdateTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun resolveStreamJob(
    context: Context,
    versionInfo: MutableState<AppUpdateInfo?>,
    streamUrl: MutableState<Any?>,
    status: MutableState<Any?>,
    errorPayload: MutableState<Any?>,
    canGoBack: MutableState<Any?>,
) {
    // Requires versionInfo to hold a value; a null state throws here, before any download starts.
    val url = versionInfo.value!!.apkUrl
    withContext(Dispatchers.IO) {
        DownloadUpdateTask(
            context = context,
            url = url,
            success = FieldValueUpdater(status, canGoBack, 5),
            callback = StateValueSetter(streamUrl, 20),
            error = ProfileActionLambda(context, status, errorPayload, 1)
        )
    }
}
