/*
 * Shows a muted 14 sp prompt, in French, asking whether to delete the named playlist and warning
 * that its credentials will be removed from this device.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.ui.theme.TextMutedDark

@Composable
internal fun DeleteConfirmText(
    playlist: PlaylistConfig,
) {
    Text(
        text = "Voulez-vous vraiment supprimer « ${playlist.name} » ? Ses identifiants seront retirés de cet appareil.",
        color = TextMutedDark,
        fontSize = 14.sp,
    )
}
