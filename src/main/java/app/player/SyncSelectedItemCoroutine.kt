package app.player

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.MediaItem

class SyncSelectedItemCoroutine(
    private val item: MediaItem,
    private val viewModel: PlaylistRepository,
    private val isSyncEnabled: MutableState<Boolean>,
    private val selectedItemState: MutableState<MediaItem?>
) {
    suspend operator fun invoke() {
        // Nothing happens while sync is off.
        if (isSyncEnabled.value) {
            val currentId = selectedItemState.value?.id
            // Matching is by id, so an item with the current id neither replaces the state nor
            // updates lastSelectedLiveChannelId again.
            if (currentId != item.id) {
                selectedItemState.value = item
                viewModel.lastSelectedLiveChannelId.value = item.id
            }
        }
    }
}
