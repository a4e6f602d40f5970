/*
 * Waits briefly, then uploads the repository's backup JSON to the cloud. It skips the upload if a
 * recent failure is still in backoff or if the content hash matches the last successful upload.
 * The hash and timestamp are kept in prefs. lastCloudErrorTs is shared repository state: a success
 * clears it, and any failure or exception sets it to now.
 */
package com.zenvato.streamtv.data.repository

import android.content.Context
import com.zenvato.streamtv.data.license.backupConfigurationAction

internal suspend fun PlaylistRepository.triggerAutoCloudBackup(
    immediate: Boolean = false,
    ctx: Context,
    key: String
) {
    // Immediate callers wait 500 ms; all others wait 5 s before doing any work.
    val delayMs = if (immediate) 500L else 5000L
    kotlinx.coroutines.delay(delayMs)
    try {
        val now = System.currentTimeMillis()
        // Only non-immediate calls respect the backoff. For an error at time t, a call at t+2 min
        // is skipped, but a call at t+3 min proceeds, because 180000 is not below 180000.
        if (!immediate && lastCloudErrorTs > 0L && (now - lastCloudErrorTs) < 3 * 60_000L) {
            android.util.Log.d("PlaylistRepository", "Auto-Cloud backup skipped: error backoff active (3m)")
            return
        }

        val backupJson = exportBackupJson()
        // Strip transient timestamps to avoid false-positive change detection
        val stableJson = backupJson.replace(Regex("\"backupDate\"\\s*:\\s*\\d+"), "\"backupDate\":0")
        // The hash covers the stabilized JSON, but the original backupJson is what gets uploaded.
        val currentHash = computeSha256(stableJson)
        val lastHash = prefs?.getString("last_cloud_backup_sha256", null)
        if (currentHash == lastHash) {
            android.util.Log.d("PlaylistRepository", "Auto-Cloud backup skipped: identical SHA-256 hash (0 KV write)")
            return
        }

        val result = com.zenvato.streamtv.data.license.LicenseManager.backupConfigurationAction(key, null, com.zenvato.streamtv.data.license.LicenseManager.DEFAULT_SYNC_ENDPOINT, backupJson, ctx, force = false)
        when (result) {
            is com.zenvato.streamtv.data.license.CloudSyncResult.Success -> {
                lastCloudErrorTs = 0L
                // The hash is stored only on success, so a failed upload runs again on a later
                // call once backoff ends.
                prefs?.edit()?.putString("last_cloud_backup_sha256", currentHash)?.putLong("last_cloud_backup_ts", now)?.apply()
                android.util.Log.i("PlaylistRepository", "Auto-Cloud backup synced successfully (Favoris & Config sauvegardés)")
            }
            else -> {
                lastCloudErrorTs = now
                android.util.Log.w("PlaylistRepository", "Auto-Cloud backup push error: $result")
            }
        }
    } catch (e: Exception) {
        lastCloudErrorTs = System.currentTimeMillis()
        android.util.Log.w("PlaylistRepository", "Auto-Cloud backup deferred: ${e.message}")
    }
}
