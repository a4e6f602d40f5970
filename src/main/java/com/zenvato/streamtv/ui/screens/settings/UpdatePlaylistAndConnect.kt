package com.zenvato.streamtv.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.delay

/**
 * Connects with the new server and credentials, then closes the dialog and shows a message for
 * three seconds.
 */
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
    // If connect throws, the spinner stays on and the dialog stays open.
    repository.connect(newServer, newUser, newPass)
    isRefreshing.value = false
    showEditPlaylistDialog.value = false
    refreshMessage.value = "✓ Liste mise à jour et connectée !"
    delay(3000)
    refreshMessage.value = null
}
