/*
 * Draws the send button's content from a shared submitting flag: a small black spinner while a
 * submission is in progress, otherwise a send icon, a short gap and a bold black label.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
fun RowScope.SendButtonContent(isSubmitting: MutableState<Boolean>) {
    // Reading the state's value here makes the row recompose whenever the flag flips, so spinner
    // and label swap without any further call from the caller.
    if (isSubmitting.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = Color.Black,
            strokeWidth = 2.dp
        )
    } else {
        Icon(Icons.Default.Send, null, modifier = Modifier.size(16.dp), tint = Color.Black)
        Spacer(Modifier.width(6.dp))
        Text("Envoyer le rapport", color = Color.Black, fontWeight = FontWeight.Bold)
    }
}
