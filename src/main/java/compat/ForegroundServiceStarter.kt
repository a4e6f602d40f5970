package compat

import android.app.Activity
import android.app.PictureInPictureParams
import android.os.Build
import androidx.annotation.RequiresApi

/** Platform calls kept apart by API level: picture-in-picture (API 26+). */
object ForegroundServiceStarter {
    @RequiresApi(Build.VERSION_CODES.O)
    fun newPictureInPictureParamsBuilder(): PictureInPictureParams.Builder = PictureInPictureParams.Builder()

    @RequiresApi(Build.VERSION_CODES.O)
    fun enterPictureInPicture(activity: Activity, params: PictureInPictureParams): Boolean =
        activity.enterPictureInPictureMode(params)
}
