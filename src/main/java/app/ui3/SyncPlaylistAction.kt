/*
 * Calls refreshAll with true, then clears the loading flag and posts a success message. If
 * refreshAll throws, neither state is updated.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository

suspend fun syncPlaylistAction(
    playlistRepository: PlaylistRepository,
    loadingState: MutableState<Boolean?>,
    profileActionMessage: MutableState<String?>
) {
    playlistRepository.refreshAll(true)
    loadingState.value = false
    profileActionMessage.value = "Playlist synchronisée avec succès !"
}
