/*
 * Sets result to the watchlist entries for the movie, loaded on the Default dispatcher, or to an
 * empty list when inWatchlist is true.
 */
package app.vod.ui

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WatchlistLoader(
    inWatchlist: Boolean,
    repository: PlaylistRepository,
    movie: VodMovie,
    result: MutableState<List<Any?>>
) {
    if (inWatchlist) {
        result.value = emptyList()
    } else {
        result.value = withContext(Dispatchers.Default) {
            repository.loadWatchlistEntries(movie)
        }
    }
}
