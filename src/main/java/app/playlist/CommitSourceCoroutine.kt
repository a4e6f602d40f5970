/*
 * Loads the playlist's movies through the repository and, only when that result succeeds, records
 * serverUrl as the connected server and sets the username and access token to empty strings; on
 * failure nothing is changed.
 */
package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig

import kotlinx.coroutines.CoroutineScope

class CommitSourceCoroutine(
        private val viewModel: AppRepository,
        private val config: PlaylistConfig,
        private val serverUrl: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(coroutineScope: CoroutineScope) {
        val loaded = viewModel.loadPlaylistMovies(config)
        if (loaded.isSuccess) {
            viewModel.connectedServerUrl = serverUrl
            viewModel.connectedUsername = ""
            viewModel.accessToken = ""
        }
    }
}
