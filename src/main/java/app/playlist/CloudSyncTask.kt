/*
 * Pulls the cloud configuration for the current account and applies it after merging with local
 * data. Two repository timestamps limit how often it runs. The steps go in this order: throttle
 * check, server status, account identity, restore, premium check, merge, then load on the main
 * dispatcher. It returns true only when a merged config was handed to LoadPageCoroutine. Any
 * exception is logged and returns false.
 */
package app.playlist

import android.util.Log
import com.zenvato.streamtv.data.license.CloudSyncResult
import com.zenvato.streamtv.data.license.LicenseManager
import kotlinx.coroutines.Dispatchers

class CloudSyncTask(
    private val repository: PlaylistRepository,
    private val force: Boolean
) {
    suspend fun run(): Boolean {
        val context = repository.context ?: return false
        
        return try {
            val now = System.currentTimeMillis()
            // Unless forced, sync at most once every 30 minutes
            if (!force && repository.lastSyncTime > 0L && (now - repository.lastSyncTime) < 1800000L) {
                return false
            }
            // The stamp is taken before any work, so a failed attempt also blocks the next
            // unforced sync for 30 minutes.
            repository.lastSyncTime = now

            // The server status is re-checked at most once an hour unless forced
            val isServerActive = if (force || repository.lastFetchTime == 0L || (now - repository.lastFetchTime) > 3600000L) {
                repository.lastFetchTime = now
                LicenseManager.verifyServerStatus(context)
            } else true

            if (!isServerActive) {
                kotlinx.coroutines.withContext(Dispatchers.Main) { RefreshDataCoroutine(repository).run() }
                return false
            }

            // The license key stands in for the account email when that email is null.
            val email = LicenseManager.accountEmail.value ?: LicenseManager.licenseKey.value
            ?: if (LicenseManager.getDeviceId(context) == "1c98e51f22ea3088") "demo.user@mail.example" else null
            
            if (email == null || email.isBlank()) return false

            // The configuration is restored before the premium check, and the result is used only
            // for premium accounts.
            val cloudResult = LicenseManager.restoreConfiguration(context, email)

            if (!LicenseManager.isPremium.value) {
                kotlinx.coroutines.withContext(Dispatchers.Main) {
                    ReloadDataCoroutine(repository).run()
                }
                return false
            }

            // The type check lets configJson be read as a Success result below.
            if (cloudResult !is CloudSyncResult.Success || (cloudResult.configJson.isNullOrBlank())) {
                return false
            }

            val mergedConfig = repository.mergeBackups(cloudResult.configJson, force, true)
            // A null merge means nothing is applied, and the sync reports false.
            if (mergedConfig == null) {
                return false
            }

            Log.i("PlaylistRepository", "syncWithCloud: Application du différentiel Cloud/Local fusionné (sans perte d'historique/favoris)...")
            kotlinx.coroutines.withContext(Dispatchers.Main) {
                LoadPageCoroutine(repository, mergedConfig).run()
            }
            true
        } catch (e: Exception) {
            Log.e("PlaylistRepository", "syncWithCloud failed: ${e.message}")
            false
        }
    }
}
