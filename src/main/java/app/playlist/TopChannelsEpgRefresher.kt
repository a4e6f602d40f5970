/*
 * Loads the guide for at most the first twelve channels of the list, one after another in list
 * order.
 */
package app.playlist

import com.zenvato.streamtv.data.model.MediaItem

class TopChannelsEpgRefresher(private val mediaItems: List<MediaItem>, private val repository: PlaylistRepository) {
    suspend fun run() {
        mediaItems.take(12).forEach { channel ->
            repository.loadChannelEpg(channel.id, channel.name)
        }
    }
}
