/*
 * Reloads channels by passing the held category's id to loadChannels on each call.
 */
package app.player

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category

internal class CategoryReload(
    private val viewModel: PlaylistRepository,
    private val category: Category,
) {
    suspend fun reload() {
        viewModel.loadChannels(category.id)
    }
}
