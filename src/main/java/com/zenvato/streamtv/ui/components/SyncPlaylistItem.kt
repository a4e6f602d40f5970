/*
 * Draws a button that refreshes the playlist through the repository. A local refreshing flag
 * drives the button subtitle, while the shared status message gets one text before the refresh and
 * another after it. The refresh runs in the supplied coroutine scope, so the click handler returns
 * at once and the UI stays responsive.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf

import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SyncPlaylistItem(
    private val scope: CoroutineScope,
    private val repository: PlaylistRepository,
    private val statusMessage: MutableState<String>
) {
    @Composable
    fun LazyItemScope.Content() {
        // Because it is remembered, the flag lives through recompositions but starts again as
        // false if this item leaves composition and returns.
        val isRefreshingPlaylist = remember { mutableStateOf(false) }
        
        SettingsPillButton(
            title = "Actualiser la playlist active",
            subtitle = if (isRefreshingPlaylist.value) "Synchronisation..." else "Synchroniser  ↻",
            onClick = {
                isRefreshingPlaylist.value = true
                statusMessage.value = "Synchronisation de la playlist..."
                scope.launch {
                    repository.refreshAll(true)
                    // These updates run only after refreshAll returns, because the launched block
                    // runs its statements in order within one coroutine.
                    isRefreshingPlaylist.value = false
                    statusMessage.value = "Playlist synchronisée avec succès !"
                }
            }
        )
    }
}
