/*
 * In mode 0, downloads QUEUED items one at a time through the service while holding a partial wake
 * lock and a Wi-Fi lock, then releases both, clears the service's pending flag and current-item
 * fields, and stops the foreground service. Any other mode only shows a long toast about low
 * internal storage. The loop ends only when no QUEUED item remains, so it relies on
 * service.download moving each item out of that status.
 */
package app.download

import android.app.Service
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.widget.Toast
import com.zenvato.streamtv.data.download.VodDownloadService

/**
 * Runnable that processes the download queue, or reports low internal storage.
 */
class VodDownloadRunnable(val service: VodDownloadService, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            0 -> {
                // Acquire CPU + Wi-Fi locks for the duration of the queue
                val wakeLock = runCatching {
                    // runCatching turns a failed lock request into null so downloads still run;
                    // without reference counting one release frees the lock, and the timeout caps
                    // the hold at 6 hours even if the queue runs longer.
                    val pm = service.getSystemService(Context.POWER_SERVICE) as PowerManager
                    pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MonkizzPlay::VodDownloadWakeLock").apply {
                        setReferenceCounted(false)
                        acquire(6 * 60 * 60 * 1000L) // Max 6 hours
                    }
                }.getOrNull()
                val wifiLock = runCatching {
                    val wm = service.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val wifiMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                        WifiManager.WIFI_MODE_FULL_LOW_LATENCY
                    else
                        @Suppress("DEPRECATION") WifiManager.WIFI_MODE_FULL_HIGH_PERF
                    wm.createWifiLock(wifiMode, "MonkizzPlay::VodDownloadWifiLock").apply {
                        setReferenceCounted(false)
                        acquire()
                    }
                }.getOrNull()
                try {
                    while (true) {
                        // The store value is re-read on each pass and lastOrNull takes the last
                        // QUEUED entry, so with queued [A, B] B is downloaded first.
                        val item = VodDownloadManager.downloadsStore.value.lastOrNull { it.status == DownloadStatus.QUEUED } ?: break
                        service.currentItemId = item.id
                        service.showProgressNotification("Téléchargement : ${item.title}")
                        service.download(item)
                        service.currentItemId = null
                        service.activeDownload = null
                    }
                } finally {
                    // This runs even if download throws; the isHeld checks and runCatching keep
                    // one failed release from skipping the rest of the cleanup.
                    runCatching { if (wifiLock?.isHeld == true) wifiLock.release() }
                    runCatching { if (wakeLock?.isHeld == true) wakeLock.release() }
                    service.downloadPending.set(false)
                    service.currentItemId = null
                    service.activeDownload = null

                    service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
                    service.stopSelf()
                }
            }
            else -> {
                android.widget.Toast.makeText(
                    service.applicationContext,
                    "⚠️ Espace interne insuffisant (< 1 Go) — configurez votre NAS SMB ou une clé USB dans Paramètres → Stockage.",
                    android.widget.Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
