/*
 * Fills a produced Compose state with channels: an empty list when the playlist is not internal,
 * otherwise the result of FetchItemsJob run on the IO dispatcher.
 */
package app.player2

import androidx.compose.runtime.ProduceStateScope
import app.playlist.PlaylistRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChannelListLoader(private val isInternalPlaylist: Boolean, private val playlistRepository: PlaylistRepository, private val beIptvSearchQuery: String) {
    suspend fun load(scope: ProduceStateScope<List<IptvChannel>>) {
        scope.value = if (!isInternalPlaylist) emptyList<IptvChannel>() else withContext(Dispatchers.IO, FetchItemsJob(playlistRepository, beIptvSearchQuery))
    }
}
