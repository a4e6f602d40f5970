package app.playlist

import com.zenvato.streamtv.data.model.UserProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the MovieDetailState block for this repository and profile on Dispatchers.IO, suspending
 * until it finishes.
 */
suspend fun startPlaylistSync(manager: PlaylistRepository, profile: UserProfile) {
    withContext(Dispatchers.IO, MovieDetailState(manager, profile))
}
