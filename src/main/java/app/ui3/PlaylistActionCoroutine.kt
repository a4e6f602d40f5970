/*
 * Refreshes the playlist for the given config through the repository and reports to resultState
 * via a StateSetterCallback with code 22. Only after that call returns does it clear loadingState
 * and call onFinished.
 */
package app.ui3

import com.zenvato.streamtv.data.model.PlaylistConfig
import app.playlist.PlaylistRepository
import androidx.compose.runtime.MutableState
import app.events.StateSetterCallback

suspend fun playlistAction(
    repository: PlaylistRepository,
    config: PlaylistConfig,
    onFinished: () -> Unit,
    resultState: MutableState<Boolean>,
    loadingState: MutableState<Boolean>
) {
    val callback = StateSetterCallback(resultState, 22)
    repository.refreshPlaylist(config, callback)
    loadingState.value = false
    onFinished()
}
