/*
 * Records a live stream to a local file or an SMB path as a foreground service. ACTION_START reads
 * the extras, stops any current recording, posts the recording notification, then runs
 * DvrRecordingTask on a thread named after the recording id; ACTION_STOP stops and ends the
 * service. recording and activeRecording are shared with that thread, and both onStartCommand and
 * onDestroy go through stopRecording to clear the flag and cancel the call.
 */
package com.zenvato.streamtv.data.dvr

import okhttp3.Call
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.IBinder
import app.dvr.DvrRecordingTask
import compat.ForegroundServiceStarter
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class DvrRecordingService : Service() {
    /**
     * Cleared by stopRecording and set true just before each new worker thread starts.
     */
    val recording = AtomicBoolean(false)
    /**
     * Read here only to cancel it and reset to null.
     */
    @Volatile var activeRecording: Call? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                // A missing id, URL or path ends the start silently; only the channel name has a
                // default.
                val recId = intent.getStringExtra(EXTRA_REC_ID) ?: return START_NOT_STICKY
                val channelName = intent.getStringExtra(EXTRA_CHANNEL_NAME) ?: "Direct TV"
                val streamUrl = intent.getStringExtra(EXTRA_STREAM_URL) ?: return START_NOT_STICKY
                val filePath = intent.getStringExtra(EXTRA_FILE_PATH) ?: return START_NOT_STICKY
                // Absent extra gives 14,400,000 ms.
                val maxDurationMs = intent.getLongExtra(EXTRA_MAX_DURATION_MS, 4 * 60 * 60 * 1000L) // 4h cap
                
                // One recording at a time: the previous call is cancelled first, without waiting
                // for its thread to exit.
                stopRecording()
                
                val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    nm.createNotificationChannel(ForegroundServiceStarter.createRecordingChannel())
                }
                
                val notif = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ForegroundServiceStarter.createRecordingBuilder(this) else Notification.Builder(this)
                notif.setContentTitle("🔴 Enregistrement en cours")
                    .setContentText("$channelName • 1 connexion IPTV")
                    .setSmallIcon(android.R.drawable.ic_media_play)
                    .setOngoing(true)
                    
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Id 4110 differs from the download service's 4120, so the two foreground
                    // notifications do not replace each other.
                    startForeground(4110, notif.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
                } else {
                    startForeground(4110, notif.build())
                }
                
                // Set after stopRecording cleared it, so the new thread starts with recording
                // true.
                recording.set(true)
                val isSmb = filePath.startsWith("smb://")
                // SMB targets get a null File; the task works from filePath.
                val file = if (!isSmb) File(filePath) else null
                Thread(DvrRecordingTask(isSmb, this, filePath, file, streamUrl, recId, channelName, maxDurationMs)).apply {
                    name = "MonkizzDVR-$recId"
                    start()
                }
            }
            ACTION_STOP -> {
                stopRecording()
                stopSelf()
            }
        }
        return START_NOT_STICKY
    }

    /**
     * Can run repeatedly. A null activeRecording skips cancel(), and runCatching absorbs any throw.
     */
    fun stopRecording() {
        recording.set(false)
        runCatching { activeRecording?.cancel() }
        activeRecording = null
    }

    override fun onDestroy() {
        // Cancels any live call when stopSelf or the system destroys the service.
        stopRecording()
        super.onDestroy()
    }

    companion object {
        const val ACTION_START = "com.zenvato.streamtv.DVR_START"
        const val ACTION_STOP = "com.zenvato.streamtv.DVR_STOP"
        const val EXTRA_REC_ID = "rec_id"
        const val EXTRA_CHANNEL_NAME = "channel_name"
        const val EXTRA_STREAM_URL = "stream_url"
        const val EXTRA_FILE_PATH = "file_path"
        const val EXTRA_MAX_DURATION_MS = "max_duration_ms"
    }
}
