/*
 * Renders the cancel button's label from one shared success flag, switching from a normal white
 * "Annuler" to a bold black "Fermer" once a report has succeeded.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun RowScope.CancelButtonLabel(isSuccess: MutableState<Boolean>) {
    val cancelLabel = if (isSuccess.value) "Fermer" else "Annuler"
    Text(
        cancelLabel,
        color = if (isSuccess.value) Color.Black else Color.White,
        fontWeight = if (isSuccess.value) FontWeight.Bold else FontWeight.Normal
    )
}
