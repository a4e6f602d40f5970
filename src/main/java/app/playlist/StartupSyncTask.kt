/*
 * Runs the startup sync steps in a fixed order and reports progress from 0.15 to 1.0 through the
 * handler. Afterwards it stamps the sync time in memory and in per-profile preferences. It then
 * launches PostStartupSyncCoroutine on IO in the repository scope without waiting for it. If any
 * step throws, it returns false, and the steps already done stay applied.
 */
package app.playlist

import android.util.Log
import app.playback.PlaybackRequestHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class StartupSyncTask(
    private val progress: PlaybackRequestHandler,
    private val repository: PlaylistRepository
) {
    suspend fun run(): Boolean {
        try {
            progress.invoke("Connexion au serveur IPTV...", 0.15f)
            val authResult = repository.api.authenticate(repository.serverUrl, repository.username, repository.password)
            // A failed authentication does not stop the sync; playbackErrorState is just left
            // unchanged.
            if (authResult.isSuccess) {
                repository.playbackErrorState.value = authResult.getOrNull()
            }

            progress.invoke("Synchronisation des chaînes TV...", 0.35f)
            repository.loadContent()

            progress.invoke("Synchronisation des films...", 0.55f)
            repository.syncVodCategories()

            progress.invoke("Synchronisation des séries...", 0.75f)
            repository.loadCategories()

            progress.invoke("Préparation de l'accueil...", 0.9f)
            val firstSeriesId = repository.favoriteChannels2.value.firstOrNull()?.id
            // Episodes are fetched only when the first favorite has a non-blank id and
            // extraChannels is still empty.
            if (firstSeriesId != null && !firstSeriesId.isBlank() && repository.extraChannels.value.isEmpty()) {
                repository.fetchEpisodes(firstSeriesId)
            }

            repository.syncRemoteIfNeeded()

            val now = System.currentTimeMillis()
            repository.lastSyncCheck.value = now
            val profileId = repository.getProfileId()
            // With null prefs the timestamp is kept only in lastSyncCheck; the key is per profile.
            repository.prefs?.edit()?.putLong("last_sync_ts_$profileId", now)?.apply()

            progress.invoke("Prêt !", 1.0f)

            // This is not joined, so true is returned before it ends, and its exceptions are not
            // caught here.
            repository.scope.launch(Dispatchers.IO) {
                PostStartupSyncCoroutine(repository).run()
            }

            return true
        } catch (e: Exception) {
            Log.e("PlaylistRepository", "performStartupSync error: ${e.message}")
            return false
        }
    }
}
