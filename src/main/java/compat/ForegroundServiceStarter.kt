/*
 * Wraps calls that need API 26: building and entering picture-in-picture, creating the
 * low-importance notification channels with matching builders for downloads and DVR recordings,
 * and starting a foreground service.
 */
package compat

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

/** Platform calls kept apart by API level: picture-in-picture and the services' notifications (API 26+). */
object ForegroundServiceStarter {
    /**
     * Returns a fresh builder each call; the caller sets the parameters and builds them.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun newPictureInPictureParamsBuilder(): PictureInPictureParams.Builder = PictureInPictureParams.Builder()

    @RequiresApi(Build.VERSION_CODES.O)
    fun enterPictureInPicture(activity: Activity, params: PictureInPictureParams): Boolean =
        activity.enterPictureInPictureMode(params)

    // Notification channels, builders and the foreground start of the download and DVR services (API 26+).
    fun createChannel() = NotificationChannel("vod_downloads", "Téléchargements", NotificationManager.IMPORTANCE_LOW)
    /**
     * The builder's channel id must equal the one in createChannel; on API 26+ a notification for
     * an unregistered channel is not shown.
     */
    fun createBuilder(context: Context) = Notification.Builder(context, "vod_downloads")
    fun createRecordingChannel() = NotificationChannel("dvr_recording", "Enregistrements DVR", NotificationManager.IMPORTANCE_LOW)
    /**
     * Pairs with createRecordingChannel through the shared "dvr_recording" id.
     */
    fun createRecordingBuilder(context: Context) = Notification.Builder(context, "dvr_recording")
    /**
     * A service started this way must call startForeground soon after, or the system stops it with
     * an error.
     */
    fun startForegroundService(context: Context, intent: Intent) = context.startForegroundService(intent)
}
