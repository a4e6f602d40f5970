package app.catchup

import androidx.compose.runtime.MutableState as c0_2
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.ChannelEpgProgram

/** Loads the replay items of the selected item on the IO dispatcher while showing loading. */
internal suspend fun loadRelatedItems(
    viewModel: PlaylistRepository,
    selectedItem: c0_2<MediaItem?>,
    loading: c0_2<Boolean>,
    relatedItems: c0_2<List<ChannelEpgProgram>?>,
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
