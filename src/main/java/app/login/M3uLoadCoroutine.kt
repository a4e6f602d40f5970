/*
 * Saves an M3U source as a playlist with isM3u true, passing baseUrl both as the base URL and as
 * the M3U URL or content, then switches to it and selects its profile.
 */
package app.login

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository

suspend fun M3uLoadCoroutine(
    viewModel: PlaylistRepository,
    name: String,
    baseUrl: String,
    playlistName: String,
    onDone: () -> Unit,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>) {
    // Import M3U: persist with isM3u=true and blob=URL/content
    val config = viewModel.playlistManager?.upsertPlaylist(
        name = name,
        baseUrl = baseUrl,
        username = "",
        password = "",
        m3uUrlOrContent = baseUrl,
        isM3u = true,
        type = "M3U",
        plexToken = null,
        localPath = null
    )
    if (config != null) {
        viewModel.switchToPlaylist(config)
        // Here playlistName is used as the profile name and name as the playlist name.
        viewModel.selectProfile(viewModel.ensureProfileForPlaylist(config, playlistName))
    }
    loadingState.value = false
    errorState.value = null
    onDone()
}
