package app.player

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.Category

internal class CategoryRefresh(
    private val viewModel: PlaylistRepository,
    private val category: Category,
) {
    /**
     * Loads the channels for this category's id on every call.
     */
    suspend fun refresh() {
        viewModel.loadChannels(category.id)
    }
}
