package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * Refreshes all repository data, then reports that the EPG and poster cache was reloaded.
 */
suspend fun refreshEpgCache(repository: PlaylistRepository, statusMessage: MutableState<String>) {
    // The message is written only after refreshAll returns; if it throws, the status line stays
    // unchanged.
    repository.refreshAll()
    statusMessage.value = "Cache EPG et affiches purgé et rechargé !"
}
