/*
 * Asks the repository to load EPG data for one media item, passing the item's id and name.
 */
package app.player

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.MediaItem

class ChannelRefreshJob(
    private val mediaItem: MediaItem,
    private val repository: PlaylistRepository,
) {
    suspend fun run() {
        repository.loadChannelEpg(mediaItem.id, mediaItem.name)
    }
}
