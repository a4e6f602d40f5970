/*
 * Runs an endless cloud sync loop: after a 1.5-second start delay it calls a non-forced sync on
 * the IO dispatcher, logs any exception instead of stopping, then waits six hours.
 */
package app.playlist

import app.ui3.AnalyticsTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class PeriodicCloudSyncLoop(private val repository: PlaylistRepository) {
    suspend fun run() {
        delay(1500L)
        while (true) {
            try {
                withContext(Dispatchers.IO) {
                    repository.syncWithCloud(force = false)
                }
            } catch (e: Exception) {
                AnalyticsTracker.logError("Periodic Cloud sync check deferred: ", e.message, "PlaylistRepository")
            }
            delay(21_600_000L) // 6 hours
        }
    }
}
