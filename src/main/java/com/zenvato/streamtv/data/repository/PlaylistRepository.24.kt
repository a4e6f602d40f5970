package com.zenvato.streamtv.data.repository

import android.content.Context
import android.util.Log
import com.zenvato.streamtv.data.license.CloudSyncResult
import com.zenvato.streamtv.data.license.LicenseManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * appContext may be null; then syncWithCloud always returns false and periodic sync never starts.
 */
class PlaylistRepository(
    private val appContext: Context? = null,
    private val repositoryScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) {
    companion object {
        val violentOrHorrorKeywords = emptyList<String>()
        val adultAnimationKeywords = emptyList<String>()
        val adultThemesKeywords = emptyList<String>()

        private const val SYNC_COOLDOWN_MS = 30 * 60 * 1000L
        private const val SERVER_VERIFY_COOLDOWN_MS = 60 * 60 * 1000L
        private const val PERIODIC_SYNC_INTERVAL_MS = 6 * 60 * 60 * 1000L
    }

    private var lastCloudSyncTs: Long = 0L
    private var lastCloudVerifyTs: Long = 0L


    /**
     * Synchronises with the Cloud. Returns true if a remote configuration was applied.
     * @param force If true, bypasses the cooldowns and applies any non-blank remote configuration.
     */
    suspend fun syncWithCloud(force: Boolean = false): Boolean = withContext(Dispatchers.IO) {
        try {
            val context = appContext ?: return@withContext false
            val now = System.currentTimeMillis()
            
            // 1. Cooldown check
            if (!force && lastCloudSyncTs > 0 && now - lastCloudSyncTs < SYNC_COOLDOWN_MS) {
                return@withContext false
            }
            // Stamped before any remote call, so a failed or rejected attempt still counts toward
            // the 30-minute cooldown and the next unforced call within that window returns false.
            lastCloudSyncTs = now
            
            // 2. Server status verify (at most every hour)
            val shouldVerify = !force && lastCloudVerifyTs != 0L && now - lastCloudVerifyTs <= SERVER_VERIFY_COOLDOWN_MS
            if (!shouldVerify) {
                lastCloudVerifyTs = now
                val isValid = LicenseManager.verifyServerStatus(context)
                if (!isValid) {
                    withContext(Dispatchers.Main) { handleServerStatusChange() }
                    return@withContext false
                }
            }
            
            // 3. Resolve email
            val email: String? = LicenseManager.accountEmail.value ?: LicenseManager.licenseKey.value
            // The license key stands in when no account email is known; with neither, nothing is
            // fetched.
            if (email.isNullOrBlank()) return@withContext false
            
            // 4. Fetch cloud configuration
            val result = LicenseManager.restoreConfiguration(context, email)
            // Read after restoreConfiguration, so a non-premium state makes the call return false
            // even when the result was a Success.
            val remotePremium = LicenseManager.isPremium.value
            
            if (!remotePremium) {
                withContext(Dispatchers.Main) { handleNonPremiumUser() }
                return@withContext false
            }
            
            if (result is CloudSyncResult.Success) {
                val configJson = result.configJson
                // A forced sync applies any non-blank configuration; otherwise
                // shouldApplyRemoteConfig decides.
                if (!configJson.isNullOrBlank() && (force || shouldApplyRemoteConfig(configJson))) {
                    Log.i("PlaylistRepository", "syncWithCloud: Application de la configuration Cloud distante...")
                    withContext(Dispatchers.Main) { applyCloudConfig(result) }
                    return@withContext true
                }
            }
            false
        } catch (e: Exception) {
            Log.w("PlaylistRepository", "syncWithCloud failed: ${e.message}")
            false
        }
    }

    /**
     * Periodically checks the Cloud for updates (every 6 hours).
     */
    fun startPeriodicCloudSync() {
        if (appContext == null) return
        repositoryScope.launch {
            // The first check runs 1.5 s after start, then every 6 hours; unforced calls inside
            // the 30-minute cooldown return false without work.
            delay(1500)
            while (true) {
                try {
                    syncWithCloud(force = false)
                } catch (e: Exception) {
                    Log.w("PlaylistRepository", "Periodic Cloud sync check deferred: ${e.message}")
                }
                delay(PERIODIC_SYNC_INTERVAL_MS)
            }
        }
    }

}
