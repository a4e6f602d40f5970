/*
 * Reconnects the repository with the new server, user and password while a spinner shows, then
 * reports the outcome through refreshMessage. On success it closes the edit dialog and shows a
 * confirmation for 3 seconds before clearing it.
 */
package com.zenvato.streamtv.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

suspend fun updatePlaylistAndConnect(
    repository: PlaylistRepository,
    newServer: String,
    newUser: String,
    newPass: String,
    isRefreshing: MutableState<Boolean>,
    showEditPlaylistDialog: MutableState<Boolean>,
    refreshMessage: MutableState<String?>
) {
    isRefreshing.value = true
    // If connect fails or throws, the spinner stops, the dialog stays open and the error is shown.
    val error = try {
        repository.connect(newServer, newUser, newPass).exceptionOrNull()
    } catch (e: CancellationException) {
        isRefreshing.value = false
        throw e
    } catch (e: Exception) {
        e
    }
    isRefreshing.value = false
    if (error != null) {
        // The error message can be null, so the throwable itself is printed in that case.
        refreshMessage.value = "✗ Échec de la connexion : ${error.message ?: error}"
        return
    }
    showEditPlaylistDialog.value = false
    refreshMessage.value = "✓ Liste mise à jour et connectée !"
    delay(3000)
    refreshMessage.value = null
}
