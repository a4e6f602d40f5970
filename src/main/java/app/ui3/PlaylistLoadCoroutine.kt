/*
 * Connects the repository with the server URL, username and password from a playlist config,
 * mirrors loading changes into a shared state, then calls onComplete.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.PlaylistConfig

/**
 * Connecte la playlist configurée puis appelle onComplete.
 */
internal class PlaylistLoadCoroutine(
    private val playerViewModel: PlaylistRepository,
    private val config: PlaylistConfig,
    private val onComplete: () -> Unit,
    private val isLoading: MutableState<Boolean>
) {
    suspend fun load() {
        val serverUrl = config.serverUrl
        val user = config.username
        val pass = config.password
        // The lambda writes each flag it receives from connect into isLoading.
        playerViewModel.connect(serverUrl, user, pass, { isLoading.value = it })
        // Runs only after connect returns, and is skipped if connect throws.
        onComplete()
    }
}
