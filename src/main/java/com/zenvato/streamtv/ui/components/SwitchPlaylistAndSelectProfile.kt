package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * Root coroutine for switching playlist and selecting a profile.
 *
 * Extracted from the anonymous suspend lambda in `SettingsSheetAppleTV` — same body.
 */
internal suspend fun switchPlaylistAndSelectProfile(
    repository: PlaylistRepository,
    newConfig: PlaylistConfig,
    ensuredProfile: UserProfile,
    onDismiss: () -> Unit,
    showAddPlaylistDialog: MutableState<Boolean>,
    showPlaylistDialog: MutableState<Boolean>
) {
    // The playlist is switched before the profile is selected, so the profile is applied to the
    // new playlist. If either call throws, both dialogs stay open.
    repository.switchToPlaylist(newConfig)
    repository.selectProfile(ensuredProfile) {}
    showAddPlaylistDialog.value = false
    showPlaylistDialog.value = false
    onDismiss()
}
