/*
 * Draws the final delete button, a rounded button with a fixed fill color. A click passes the
 * playlist to the delete callback and then sets the shared confirm-delete state to false.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.zenvato.streamtv.data.model.PlaylistConfig

@Composable
internal fun DeletePlaylistButton(
    onDelete: (PlaylistConfig) -> Unit,
    playlist: PlaylistConfig,
    showConfirmDelete: MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit,
) {
    Button(
        onClick = remember(onDelete, playlist) {
            PlaylistSelectDeleteAction(onDelete, playlist, showConfirmDelete)
        },
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(containerColor = Color(4294919482L)),
        content = content,
    )
}
