/*
 * Pushes the playlist backup to the cloud after a delay, skipping the push when throttled, backed
 * off or unchanged. run keeps timestamps and a hash in repository.prefs, and uses
 * repository.lastCloudCheckTime as an error-backoff marker that other code can also read. Before
 * pushing it may pull the remote config, merge it and export again, so the pushed JSON carries
 * remote changes. Failures are logged and start the backoff instead of throwing, while
 * cancellation is rethrown.
 */
package app.playlist

import android.content.Context
import android.util.Log
import com.zenvato.streamtv.data.license.CloudSyncResult
import com.zenvato.streamtv.data.license.LicenseManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

data class AutoCloudBackup(
    private val force: Boolean,
    private val repository: PlaylistRepository,
    private val context: Context,
    private val name: String
) {
    private var startTime = 0L
    private var deviceCount = 0

    suspend fun run(scope: CoroutineScope) {
        // Unforced runs wait 45 s and forced runs wait 0.5 s.
        delay(if (!force) 45_000L else 500L)
        val ctx = repository.prefs
        try {
            startTime = System.currentTimeMillis()
            var backupJson = repository.exportBackup()
            deviceCount = LicenseManager.deviceCount.value
            val lastBackupTs = ctx?.getLong("last_cloud_backup_ts", 0L) ?: 0L
            // Unforced single-device runs push at most once per 24 h (86,400,000 ms). A stored 0
            // means no push has been recorded yet, so this check never throttles in that case.
            if (!force && deviceCount <= 1 && lastBackupTs > 0L && startTime - lastBackupTs < 24L * 60L * 60_000L) {
                Log.d("PlaylistRepository", "Auto-Cloud backup saved locally; KV push throttled (1 device, <24h)")
                return
            }
            // After a failure, lastCloudCheckTime holds the time of that failure, and unforced
            // runs within 180,000 ms of it return here.
            if (!force && repository.lastCloudCheckTime > 0L && startTime - repository.lastCloudCheckTime < 3L * 60_000L) {
                Log.d("PlaylistRepository", "Auto-Cloud backup skipped: error backoff active (3m)")
                return
            }
            val lastPullBeforePushTs = ctx?.getLong("last_cloud_pull_before_push_ts", 0L) ?: 0L
            // Pull and merge the remote config before pushing, at most every 5 minutes unless forced.
            if (force || startTime - lastPullBeforePushTs >= 5L * 60_000L) {
                val pullResult = runCatching { LicenseManager.restoreConfiguration(context, name) }.getOrNull()
                // The pull time is stored even when the pull threw or failed, so a failing pull is
                // retried after 5 minutes rather than on every run.
                ctx?.edit()?.putLong("last_cloud_pull_before_push_ts", startTime)?.apply()
                if (pullResult is CloudSyncResult.Success && !pullResult.configJson.isNullOrBlank()) {
                    val merged = repository.mergeBackups(pullResult.configJson, false, false)
                    if (merged != null) {
                        withContext(Dispatchers.Main) { PageLoadCoroutine(repository, merged).run() }
                        // Export again so that the push carries the merged data, not the snapshot
                        // taken before the pull.
                        backupJson = repository.exportBackup()
                    }
                }
            }
            // backupDate is zeroed only for hashing, so two exports that differ only in date give
            // the same hash. The unmodified backupJson is what gets pushed.
            val cleaned = try {
                Pattern.compile("\"backupDate\"\\s*:\\s*\\d+").matcher(backupJson).replaceAll("\"backupDate\":0")
            } catch (e: Exception) { repository.lastCloudCheckTime = System.currentTimeMillis(); Log.w("PlaylistRepository", "Auto-Cloud backup deferred: ${e.message}"); return }
            val sha = repository.cacheSha(cleaned)
            val lastSha = ctx?.getString("last_cloud_backup_sha256", null)
            if (sha == lastSha) {
                Log.d("PlaylistRepository", "Auto-Cloud backup skipped: identical SHA-256 hash (0 KV write)")
                return
            }
            // With more than one device, every push is sent forced.
            val isForceEffective = force || deviceCount > 1
            val res = LicenseManager.backupConfiguration(context, backupJson, name, force = isForceEffective)
            if (res is CloudSyncResult.Success) {
                repository.lastCloudCheckTime = 0L
                // The hash and timestamp are stored only on success, so a failed push is retried
                // later even if the content is the same.
                ctx?.edit()?.putString("last_cloud_backup_sha256", sha)?.putLong("last_cloud_backup_ts", startTime)?.apply()
                Log.i("PlaylistRepository", "Auto-Cloud backup synced successfully (Favoris & Config sauvegardés)")
            } else {
                repository.lastCloudCheckTime = startTime
                Log.w("PlaylistRepository", "Auto-Cloud backup push error: $res")
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed by the generic handler
            // below.
            throw e
        } catch (e: Exception) {
            repository.lastCloudCheckTime = System.currentTimeMillis()
            Log.w("PlaylistRepository", "Auto-Cloud backup deferred: ${e.message}")
        }
    }
}
