/*
 * Loads saved downloads and SMB NAS settings, then, only if those settings are configured, builds
 * two combined lists and runs NasLibraryLoader as the block of a withContext on the Default
 * dispatcher.
 */
package app.download2

import android.content.Context
import app.download.NasLibraryLoader
import app.download.VodDownloadManager
import app.nas.smb.SmbNasManager
import app.playlist.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadFavoritesSuspend(
    context: Context,
    favoriteIds: List<com.zenvato.streamtv.data.model.SeriesItem>,
    repository: PlaylistRepository,
    cachedItems: List<com.zenvato.streamtv.data.model.SeriesItem>
) {
    VodDownloadManager.loadDownloads(context)
    SmbNasManager.loadSettings(context)
    // Reads settings after loadSettings above; without a configured NAS both loads still happen
    // but the library step is skipped.
    if (SmbNasManager.settingsFlow.value.isConfigured()) {
        // Plain list concatenation keeps order and duplicates: the favorites first, then the
        // categories, then the movie events.
        val list = favoriteIds + repository.categoriesFlow.value + repository.moviesEvents.value
        val list1 = cachedItems + repository.history.value + repository.crewFlow.value
        withContext(Dispatchers.Default, NasLibraryLoader(context, list, list1))
    }
}
