/*
 * Saves a Plex server as a PLEX playlist with empty credentials and the token as given, then
 * switches to it and selects its profile. Loading and error are reset and onDone runs even when
 * playlistManager is null.
 */
package app.login

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository

suspend fun PlexLoginCoroutine(
    viewModel: PlaylistRepository,
    playlistName: String,
    baseUrl: String,
    plexToken: String,
    profileName: String,
    onDone: () -> Unit,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>) {
    // Persist the Plex server as a playlist
    val config = viewModel.playlistManager?.upsertPlaylist(
        name = playlistName,
        baseUrl = baseUrl,
        username = "",
        password = "",
        m3uUrlOrContent = null,
        isM3u = false,
        type = "PLEX",
        plexToken = plexToken,
        localPath = null
    )
    // Skipped when nothing was saved.
    if (config != null) {
        viewModel.switchToPlaylist(config)
        viewModel.selectProfile(viewModel.ensureProfileForPlaylist(config, profileName))
    }
    loadingState.value = false
    errorState.value = null
    onDone()
}
