package app.login

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository

suspend fun LocalUsbLoadCoroutine(
    viewModel: PlaylistRepository,
    playlistName: String,
    profileName: String,
    onDone: () -> Unit,
    localPathState: MutableState<String>,
    loadingState: MutableState<Boolean>,
    errorState: MutableState<String?>) {
    // With no playlistManager nothing is saved and config is null. A blank path falls back to
    // /storage: "  " trims to empty and becomes "/storage", while " /mnt/usb " becomes "/mnt/usb".
    val config = viewModel.playlistManager?.let { store ->
        val localPath = localPathState.value.trim()
            .ifBlank { "/storage" }
        store.upsertPlaylist(
            name = playlistName,
            baseUrl = "file://local",
            username = "",
            password = "",
            m3uUrlOrContent = null,
            isM3u = false,
            type = "LOCAL_USB",
            plexToken = null,
            localPath = localPath
        )
    }
    if (config != null) {
        viewModel.switchToPlaylist(config)
        viewModel.selectProfile(viewModel.ensureProfileForPlaylist(config, profileName))
    }
    loadingState.value = false
    errorState.value = null
    onDone()
}
