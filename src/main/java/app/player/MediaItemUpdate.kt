/*
 * Loads EPG data for the held item by its id and name, and does nothing when the item is null.
 */
package app.player

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.MediaItem

internal class MediaItemUpdate(
    private val item: MediaItem?,
    private val viewModel: PlaylistRepository,
) {
    suspend fun update() {
        if (item == null) return
        viewModel.loadChannelEpg(item.id, item.name)
    }
}
