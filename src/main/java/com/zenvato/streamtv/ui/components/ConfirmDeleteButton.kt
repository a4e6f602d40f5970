/*
 * Draws a text button whose click sets the caller's confirm-delete state to true.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun ConfirmDeleteButton(
    showConfirmDelete: MutableState<Boolean>,
    content: @Composable RowScope.() -> Unit,
) {
    TextButton(
        onClick = remember { ShowConfirmDeleteAction(showConfirmDelete) },
        content = content,
    )
}
