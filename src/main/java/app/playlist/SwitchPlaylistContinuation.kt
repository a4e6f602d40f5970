package app.playlist

import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the catalog for the config with the flag false. Once that completes, it runs the
 * MovieDetailState block on Dispatchers.IO.
 */
suspend fun switchPlaylistContinuation(
    manager: PlaylistRepository,
    config: PlaylistConfig,
    profile: UserProfile
) {
    PlaylistRepository.loadCatalog(manager, config, false)
    withContext(Dispatchers.IO, MovieDetailState(manager, profile))
}
