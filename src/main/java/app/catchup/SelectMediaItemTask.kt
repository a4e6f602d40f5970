package app.catchup

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.MediaItem
import app.playlist.PlaylistRepository

/** Selects the item with the stored id, or keeps a still-listed selection, or falls back to the first item. */
internal fun selectMediaItem(
    viewModel: PlaylistRepository,
    items: MutableState<List<MediaItem>>,
    selectedItem: MutableState<MediaItem?>,
) {
    // A null or blank stored id skips the lookup.
    val id = viewModel.lastPlayedReplayChannelId.value
    val item = if (!id.isNullOrBlank()) items.value.find { it.id == id } else null
    if (item != null) {
        selectedItem.value = item
    } else if (selectedItem.value == null || items.value.none { it.id == selectedItem.value?.id }) {
        // An empty list leaves the current selection unchanged, even if that item is no longer
        // listed.
        if (items.value.isNotEmpty()) selectedItem.value = items.value.first()
    }
}
