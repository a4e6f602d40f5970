/*
 * Saves a Jellyfin server as a JELLYFIN playlist from trimmed field values (" bob " becomes
 * "bob"), with the API key going into the plexToken slot, then switches to it and selects its
 * profile. Loading and error are reset and onDone runs even when nothing was saved.
 */
package app.login

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository

suspend fun JellyfinLoginCoroutine(
    viewModel: PlaylistRepository,
    playlistName: String,
    baseUrl: String,
    profileName: String,
    onDone: () -> Unit,
    jellyfinUsernameState: MutableState<String>,
    jellyfinPasswordState: MutableState<String>,
    jellyfinApiKeyState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>) {
    // Persist the Jellyfin server as a playlist
    val config = viewModel.playlistManager?.upsertPlaylist(
        name = playlistName,
        baseUrl = baseUrl,
        username = jellyfinUsernameState.value.trim(),
        password = jellyfinPasswordState.value.trim(),
        m3uUrlOrContent = null,
        isM3u = false,
        type = "JELLYFIN",
        plexToken = jellyfinApiKeyState.value.trim(),
        localPath = null
    )
    // Null when playlistManager or the upsert result is null, which skips both steps below.
    if (config != null) {
        viewModel.switchToPlaylist(config)
        viewModel.selectProfile(viewModel.ensureProfileForPlaylist(config, profileName))
    }
    loadingState.value = false
    errorState.value = null
    onDone()
}
