/*
 * Saves playlist settings and then starts loading the saved playlist. invoke casts localPath to
 * String and profileId to a nullable String, upserts every field into viewModel.playlistStore, and
 * links a profile to the returned config. It then launches a PlaylistLoader in the given scope,
 * handing it the finish callback and the status and error states.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlaylistSaver(
    private val viewModel: PlaylistRepository,
    private val scope: CoroutineScope,
    private val onFinished: () -> Unit,
    private val statusState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
) : (String, String, String, String, Boolean, String, String, String, Any?, Any?) -> Unit {
    override fun invoke(
        name: String,
        server: String,
        user: String,
        pass: String,
        useStalker: Boolean,
        m3uUrl: String,
        sourceType: String,
        apiToken: String,
        localPath: Any?,
        profileId: Any?,
    ) {
        // A null or non-String localPath makes this cast throw.
        val path = localPath as String
        val pid = profileId as String?
        val config = viewModel.playlistStore?.upsertPlaylist(name, server, user, pass, m3uUrl, useStalker, sourceType, apiToken, path)
        // If playlistStore is null or the upsert returns null, no loader starts and onFinished is
        // not called from here.
        if (config != null) {
            val profile = viewModel.assignProfileToPlaylist(config, pid)
            scope.launch { PlaylistLoader(viewModel, config, profile, onFinished, statusState, errorState).run() }
        }
    }
}
