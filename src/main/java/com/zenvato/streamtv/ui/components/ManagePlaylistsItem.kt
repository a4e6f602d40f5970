/*
 * Settings row that sets a caller-owned flag to open the source dialog.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenvato.streamtv.data.model.PlaylistConfig

@Composable
internal fun LazyItemScope.ManagePlaylistsItem(
    playlists: State<List<PlaylistConfig>>,
    showPlaylistDialog: MutableState<Boolean>
) {
    SettingsPillButton(
        title = "Gérer les sources : IPTV, Plex, Jellyfin, USB (${playlists.value.size})",
        valueText = "Consulter / Ajouter  \u203a",
        onClick = { showPlaylistDialog.value = true }
    )
}
