/*
 * Runs loadFavoritesSuspend on the IO dispatcher with the same arguments, so the caller suspends
 * until that whole load returns.
 */
package app.download2

import android.content.Context
import app.playlist.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun launchFavoritesLoad(
    context: Context,
    favoriteIds: List<com.zenvato.streamtv.data.model.SeriesItem>,
    repository: PlaylistRepository,
    cachedItems: List<com.zenvato.streamtv.data.model.SeriesItem>
) {
    withContext(Dispatchers.IO) {
        loadFavoritesSuspend(context, favoriteIds, repository, cachedItems)
    }
}
