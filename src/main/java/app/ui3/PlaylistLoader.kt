/*
 * Switches the repository to a playlist and selects the profile. Then it clears the loading and
 * error flags and calls onDone.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile

internal class PlaylistLoader(
    private val repository: PlaylistRepository,
    private val config: PlaylistConfig,
    private val profile: UserProfile,
    private val onDone: () -> Unit,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>
) {
    suspend fun run() {
        // The flags are cleared and onDone is called only after both repository calls return, so
        // an exception leaves loadingState unchanged.
        repository.switchToPlaylist(config)
        repository.selectProfile(profile)
        loadingState.value = false
        errorState.value = false
        onDone()
    }
}
