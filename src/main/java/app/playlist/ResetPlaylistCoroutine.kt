/*
 * Asks the repository to refresh the playlist for the given configuration, passing true as the
 * second argument.
 */
package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig

import kotlinx.coroutines.CoroutineScope

class ResetPlaylistCoroutine(
        private val viewModel: AppRepository,
        private val config: PlaylistConfig
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        viewModel.refreshPlaylist(config, true)
    }
}
