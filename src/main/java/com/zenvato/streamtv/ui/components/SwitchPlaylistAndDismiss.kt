package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * Root coroutine for switching to an existing playlist and dismissing dialogs.
 *
 * Extracted from the anonymous suspend lambda in `SettingsSheetAppleTV` — same body.
 */
internal suspend fun switchPlaylistAndDismiss(
    repository: PlaylistRepository,
    selected: PlaylistConfig,
    onDismiss: () -> Unit,
    showPlaylistDialog: MutableState<Boolean>
) {
    // The dialog closes and onDismiss runs only after switchToPlaylist returns; if it throws, both
    // stay as they were.
    repository.switchToPlaylist(selected)
    showPlaylistDialog.value = false
    onDismiss()
}
