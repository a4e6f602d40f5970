/*
 * Downloads an on-demand stream for offline use as a foreground service, writing it to a local
 * file or to an SMB write session. onStartCommand reloads the download list, then either cancels
 * the in-flight HTTP call for a matching item or shows the notification and starts one worker
 * thread running VodDownloadRunnable. download() copies one item and reports progress and the
 * final status through VodDownloadManager. currentItemId and activeDownload are volatile because a
 * cancel intent, handled on the main thread, reads them while the worker sets them.
 */
package com.zenvato.streamtv.data.download

import okhttp3.Call
import okhttp3.Request
import app.download.DownloadStatus
import app.download.VodDownloadItem
import app.download.VodDownloadManager
import app.download.VodDownloadRunnable
import app.dns.DnsManager
import app.nas.smb.SmbNasManager
import compat.ForegroundServiceStarter
import app.nas.smb.SmbWriteSession
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.util.concurrent.atomic.AtomicBoolean

class VodDownloadService : Service() {
    /**
     * Guards the worker thread: compareAndSet lets only the caller that flips it from false to
     * true start a thread, and while it stays true further process intents start nothing.
     */
    val downloadPending = AtomicBoolean(false)
    /**
     * Id that a cancel intent must match; a cancel while this is null, or for another id, does
     * nothing.
     */
    @Volatile var currentItemId: String? = null
    /**
     * The current OkHttp call, kept so a cancel can abort the blocking read running on the worker
     * thread.
     */
    @Volatile var activeDownload: Call? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Runs before either action so the manager's list is loaded whatever the intent.
        VodDownloadManager.loadDownloads(applicationContext)
        
        when (intent?.action) {
            ACTION_CANCEL -> {
                val id = intent.getStringExtra(EXTRA_ITEM_ID)
                if (id != null && id == currentItemId) {
                    // Cancelling makes the blocked execute() or read throw an IOException, which
                    // download() catches, marking the item FAILED if it is still listed.
                    runCatching { activeDownload?.cancel() }
                }
            }
            ACTION_PROCESS -> {
                // Check and set happen in one atomic step, so two quick process intents still
                // start only one thread.
                if (downloadPending.compareAndSet(false, true)) {
                    showProgressNotification("Préparation du téléchargement…")
                    Thread(VodDownloadRunnable(this, 0)).apply {
                        name = "MonkizzVodDownloader"
                        start()
                    }
                }
            }
        }
        // The system will not recreate the service after killing it; work restarts only on a new
        // intent.
        return START_NOT_STICKY
    }

    /**
     * Re-posts the foreground notification under the same id each time, so repeated calls update
     * its text instead of adding notifications.
     */
    fun showProgressNotification(message: String) {
        val nm = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(ForegroundServiceStarter.createChannel())
        }
        // Builders from O onward need a channel, so the helper builder is used there; older
        // versions use the plain constructor.
        val notif = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ForegroundServiceStarter.createBuilder(this) else Notification.Builder(this)
        notif
            .setContentTitle("⬇️ Monkizz Play — Hors-ligne")
            .setContentText(message)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOngoing(true)
        // From Q onward the foreground start names the data-sync type. Both use id 4120.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(4120, notif.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            startForeground(4120, notif.build())
        }
    }

    /**
     * Blocking network and file I/O, so it must run off the main thread. Ends with FAILED on a
     * failed SMB open, an HTTP error or an exception, and with COMPLETED after a full copy.
     */
    fun download(item: VodDownloadItem) {
        val isSmb = item.filePath.startsWith("smb://")
        val targetFile = if (!isSmb) {
            // The mkdirs result is ignored; if the folder cannot be made, FileOutputStream throws
            // later and the catch block reports it.
            File(item.filePath).apply { parentFile?.mkdirs() }
        } else null

        VodDownloadManager.updateProgress(applicationContext, item.id, DownloadStatus.DOWNLOADING, 0L, 0L, true)
        // Declared outside try so the catch block can report how far the copy got.
        var downloaded = 0L
        var total = 0L
        var smbStream: SmbWriteSession? = null
        try {
            if (isSmb) {
                SmbNasManager.loadSettings(applicationContext)
                val relPath = item.filePath.removePrefix("smb://")
                smbStream = SmbNasManager.openWriteSession(relPath)
                // A null session ends the item as FAILED before any HTTP request is made.
                if (smbStream == null) {
                    VodDownloadManager.updateProgress(applicationContext, item.id, DownloadStatus.FAILED, 0L, 0L, true)
                    return
                }
            }

            val request = Request.Builder()
                .url(item.streamUrl)
                .header("User-Agent", "IPTVSmartersPlayer/4.0 (Linux; Android 13)")
                .build()
            val call = DnsManager.getHttpClient().newCall(request)
            // Published before execute() so a cancel during connect or read reaches the call.
            activeDownload = call
            // use closes the response and its body stream on every exit, including the early
            // returns inside.
            call.execute().use { response ->
                if (!response.isSuccessful) {
                    Log.e("VodDownloadService", "HTTP ${response.code} downloading ${item.title}")
                    // The SMB session is closed before the item is marked FAILED.
                    runCatching { smbStream?.close() }
                    VodDownloadManager.updateProgress(applicationContext, item.id, DownloadStatus.FAILED, 0L, 0L, true)
                    return
                }
                val body = response.body ?: return
                // contentLength() is -1 when the length is unknown; coercing turns that into 0.
                total = body.contentLength().coerceAtLeast(0L)
                val input = body.byteStream()
                val streamOut: OutputStream = if (isSmb) {
                    smbStream!!.outputStream as OutputStream
                } else {
                    FileOutputStream(targetFile!!)
                }
                // A 256 KiB buffer over the target; use closes it, and with it the file or SMB
                // stream, even when the loop throws.
                BufferedOutputStream(streamOut, 256 * 1024).use { output ->
                    val buffer = ByteArray(128 * 1024)
                    var lastNotify = 0L
                    while (true) {
                        val bytesRead = input.read(buffer)
                        // read returns -1 at end of stream; a 0 result is also treated as the end.
                        if (bytesRead <= 0) break
                        output.write(buffer, 0, bytesRead)
                        downloaded += bytesRead

                        val now = System.currentTimeMillis()
                        // First chunk always reports, since lastNotify starts at 0; after that,
                        // chunks at t, t+300 and t+800 ms report at t and t+800 only.
                        if (now - lastNotify >= 700L) {
                            lastNotify = now
                            VodDownloadManager.updateProgress(applicationContext, item.id, DownloadStatus.DOWNLOADING, downloaded, total, false)
                            // Local targets only, at the same 700 ms cadence; under 1,000,000,000
                            // bytes free it throws, and the catch block recognises that by the
                            // "Free space" text.
                            if (!isSmb && VodDownloadManager.getFreeSpace(applicationContext) < 1_000_000_000L) {
                                throw IllegalStateException("Free space < 1 GB")
                            }
                        }
                    }
                    output.flush()
                }
                // Closed before COMPLETED is written; nulling it stops the catch block from
                // closing it again, and a close error here does not stop completion.
                try {
                    smbStream?.close()
                    smbStream = null
                } catch (_: Throwable) {
                }
                // Raising total to downloaded gives a full ratio when the length was unknown, e.g.
                // total 0 with 5,000,000 bytes reports 5,000,000 of 5,000,000.
                VodDownloadManager.updateProgress(applicationContext, item.id, DownloadStatus.COMPLETED, downloaded, total.coerceAtLeast(downloaded), true)
            }
        } catch (e: Exception) {
            Log.w("VodDownloadService", "Download interrupted/failed for ${item.title}: ${e.message}")
            // Matched on message text, so any exception mentioning free space posts
            // VodDownloadRunnable(this, 1) to the main thread.
            if (e.message?.contains("Free space", ignoreCase = true) == true) {
                Handler(Looper.getMainLooper()).post(VodDownloadRunnable(this, 1))
            }
            runCatching { smbStream?.close() }
            // Partial local files are deleted; SMB data is only closed.
            if (!isSmb) {
                targetFile?.let { runCatching { it.delete() } }
            }
            // Mark as failed only while the item is still listed
            val queueCheck = VodDownloadManager.downloadsStore.value.firstOrNull { it.id == item.id }
            if (queueCheck != null) {
                VodDownloadManager.updateProgress(applicationContext, item.id, DownloadStatus.FAILED, downloaded, total, true)
            }
        }
    }

    companion object {
        /**
         * Actions read by onStartCommand; cancel carries its target in EXTRA_ITEM_ID.
         */
        const val ACTION_PROCESS = "com.zenvato.streamtv.VOD_DL_PROCESS"
        const val ACTION_CANCEL = "com.zenvato.streamtv.VOD_DL_CANCEL"
        const val EXTRA_ITEM_ID = "item_id"
    }
}
