/*
 * Runs a full repository refresh with isRefreshing set while it runs, then shows a success message
 * in refreshMessage for 3 seconds before clearing it back to null.
 */
package com.zenvato.streamtv.ui.screens.settings

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.delay

suspend fun refreshCatalogue(
    repository: PlaylistRepository,
    isRefreshing: MutableState<Boolean>,
    refreshMessage: MutableState<String?>
) {
    isRefreshing.value = true
    repository.refreshAll()
    isRefreshing.value = false
    refreshMessage.value = "✓ Catalogue synchronisé avec succès !"
    delay(3000)
    refreshMessage.value = null
}
