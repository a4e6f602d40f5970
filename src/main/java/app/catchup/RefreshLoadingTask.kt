package app.catchup

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.MediaItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.playlist.PlaylistRepository

/** Clears the selection and reloads the archive items on the IO dispatcher while showing loading. */
internal suspend fun refreshLoading(
    viewModel: PlaylistRepository,
    loading: MutableState<Boolean>,
    selectedItem: MutableState<MediaItem?>,
) {
    loading.value = true
    // Cleared first so no item from the old list stays selected while reloading.
    selectedItem.value = null
    withContext(Dispatchers.IO) {
        viewModel.loadReplayChannels(true)
    }
    loading.value = false
}
