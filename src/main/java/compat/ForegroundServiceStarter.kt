package compat

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent

object ForegroundServiceStarter {
    // Used by VodDownloadService, DvrRecordingService, VodDownloadManager and DvrManager.
    fun createChannel() = NotificationChannel("vod_downloads", "Téléchargements", NotificationManager.IMPORTANCE_LOW)
    fun createBuilder(context: Context) = Notification.Builder(context, "vod_downloads")
    fun createRecordingChannel() = NotificationChannel("dvr_recording", "Enregistrements DVR", NotificationManager.IMPORTANCE_LOW)
    fun createRecordingBuilder(context: Context) = Notification.Builder(context, "dvr_recording")
    fun startForegroundService(context: Context, intent: Intent) = context.startForegroundService(intent)
}
