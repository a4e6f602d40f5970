package app.dvr

import android.app.Service
import android.util.Log
import com.zenvato.streamtv.data.net.AppDnsManager
import app.nas.smb.SmbNasManager
import app.nas.smb.SmbWriteSession
import com.zenvato.streamtv.data.dvr.DvrRecordingService
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.runBlocking
import okhttp3.Request

/**
 * Records one HTTP stream either into a local file or straight into an SMB write session, then
 * resets the service state and stops the service.
 */
internal class DvrRecordingTask(
    private val smbSource: Boolean,
    private val service: DvrRecordingService,
    private val sourceUrl: String,
    private val file: File?,
    private val httpUrl: String,
    private val fileName: String,
    private val programTitle: String,
    private val maxDurationMs: Long,
) : Runnable {

    override fun run() {
        val file = file
        val recordingStartedAt = System.currentTimeMillis()
        var totalBytesWritten = 0L
        var smbSession: SmbWriteSession? = null

        try {
            if (smbSource) {
                val appContext = service.applicationContext
                SmbNasManager.loadSettings(appContext)
                smbSession = SmbNasManager.openWriteSession(sourceUrl.removePrefix("smb://"))
                if (smbSession == null) {
                    Log.e("DvrRecordingService", "DVR SMB direct open failed for $sourceUrl")
                    return
                }
            } else {
                file?.parentFile?.mkdirs()
            }

            val httpRequest = Request.Builder()
                .url(httpUrl)
                .header("User-Agent", "IPTVSmartersPlayer/4.0 (Linux; Android 13)")
                .build()

            val call = AppDnsManager.okHttpClient.newCall(httpRequest)
            // The call is published on the service while it runs and cleared in the finally block.
            service.activeRecording = call
            call.execute().use { httpResp ->
                if (!httpResp.isSuccessful) {
                    Log.e("DvrRecordingService", "DVR HTTP ${httpResp.code} for $programTitle")
                    return
                }

                val body = httpResp.body ?: return

                val input = body.byteStream()
                // In SMB mode the session is non-null here, because a null session returned above.
                // In local mode a file is expected.
                val rawOutput = if (smbSource) smbSession!!.outputStream else FileOutputStream(file!!)
                BufferedOutputStream(rawOutput, 65536).use { output ->
                    val buffer = ByteArray(32768)
                    var read = 0
                    var lastFlushTime = 0L
                    // The stop flag is tested before each read, so a cleared flag ends the loop
                    // without another read. End of stream (-1) also ends it.
                    while (service.recording.get() && input.read(buffer).also { read = it } > 0) {
                        output.write(buffer, 0, read)
                        totalBytesWritten += read

                        // Progress and stop conditions are checked at most once per second
                        val now = System.currentTimeMillis()
                        // lastFlushTime starts at 0, so the first chunk triggers a flush and the
                        // checks at once.
                        if (now - lastFlushTime >= 1000) {
                            output.flush()
                            lastFlushTime = now
                            DvrManager.bytesWrittenFlow.value = totalBytesWritten
                            DvrManager.maxDurationFlow.value = (now - recordingStartedAt) / 1000

                            val elapsed = now - recordingStartedAt
                            if (elapsed >= maxDurationMs) {
                                Log.i("DvrRecordingService", "DVR max duration reached for $programTitle")
                                break
                            }
                            // The free-space limit is 1_000_000_000 bytes and applies only to
                            // local files.
                            if (!smbSource && DvrManager.freeSpace(service.applicationContext) < 1_000_000_000L) {
                                Log.w("DvrRecordingService", "DVR safety stop: free space < 1 GB")
                                break
                            }
                        }
                    }
                    output.flush()
                }
            }
        } catch (ex: Exception) {
            // Errors are logged only while recording is still wanted. After the flag is cleared,
            // an exception counts as a stop.
            if (service.recording.get()) {
                Log.w("DvrRecordingService", "DVR stream ended/error: ${ex.message}")
            }
        } finally {
            try {
                smbSession?.close()
            } catch (ignored: Throwable) {
            }
            // This runs on every exit, including the early returns, so state is always reset and
            // the service always stops.
            service.recording.set(false)
            service.activeRecording = null
            DvrManager.finishRecording(service.applicationContext, fileName, totalBytesWritten)
            // A finished local recording is copied to the NAS when one is configured
            if (!smbSource) {
                val recordedFile = file
                // Nothing is uploaded if no bytes were written or the file is gone.
                if (totalBytesWritten > 0L && recordedFile != null && recordedFile.exists()) {
                    SmbNasManager.loadSettings(service.applicationContext)
                    if (SmbNasManager.settingsFlow.value.isConfigured) {
                        // This blocks the recording thread until the upload ends. Failures are
                        // swallowed so the service still stops.
                        runCatching { runBlocking { saveFileSuspend(recordedFile) } }
                    }
                }
            }
            service.stopForeground(Service.STOP_FOREGROUND_REMOVE)
            service.stopSelf()
        }
    }
}
