package app.login

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository

/**
 * Tente la connexion au serveur avant de sauvegarder la playlist.
 * En cas d'échec, le message d'erreur est placé dans l'état d'erreur.
 */
suspend fun XtreamLoginCoroutine(
    viewModel: PlaylistRepository,
    baseUrl: String,
    username: String,
    password: String,
    playlistName: String,
    profileName: String,
    onFinished: () -> Unit,
    loadingState: MutableState<String?>,
    urlState: MutableState<Boolean>,
    errorState: MutableState<String?>) {
    // Each progress text reported during the connection is written to loadingState as it arrives.
    val result = viewModel.connect(
        baseUrl,
        username,
        password) { loadingState.value = it }
    // These resets run before the result is checked, so the loading text is cleared on both
    // success and failure.
    urlState.value = false
    loadingState.value = null
    result.onSuccess {
        val config = viewModel.playlistManager?.upsertPlaylist(
            name = playlistName,
            baseUrl = baseUrl,
            username = username,
            password = password,
            m3uUrlOrContent = null,
            isM3u = false,
            type = "XTREAM",
            plexToken = null,
            localPath = null
        )
        // Null when there is no playlistManager or the upsert gave nothing back. The code then
        // exports a backup and starts an immediate cloud backup instead of switching profile.
        if (config != null) {
            val id = viewModel.ensureProfileForPlaylist(config, profileName)
            viewModel.selectProfile(id)
        } else {
            viewModel.exportBackupJson()
            viewModel.triggerAutoCloudBackup(true)
        }
        // Runs only on success. On failure the screen stays open with the error.
        onFinished()
    }.onFailure {
        // Uses a generic message when the exception carries none.
        errorState.value = (it.message ?: "Impossible de se connecter au serveur. Vérifiez vos identifiants.")
    }
}
