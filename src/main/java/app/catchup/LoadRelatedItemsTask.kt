package app.catchup

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.ChannelEpgProgram

/** Loads the replay items of the selected item on the IO dispatcher while showing loading. */
internal suspend fun loadRelatedItems(
    viewModel: PlaylistRepository,
    selectedItem: MutableState<MediaItem?>,
    loading: MutableState<Boolean>,
    relatedItems: MutableState<List<ChannelEpgProgram>?>,
) {
    // Without a selection nothing is loaded and loading is left untouched.
    val item = selectedItem.value ?: return
    loading.value = true
    // relatedItems changes only after the IO load returns.
    relatedItems.value = withContext(Dispatchers.IO) {
        viewModel.loadChannelReplayPrograms(item)
    }
    loading.value = false
}
