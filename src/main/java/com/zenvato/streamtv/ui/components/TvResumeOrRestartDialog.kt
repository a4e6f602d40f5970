/*
 * Shows a modal dialog with the title, the saved position against the duration, and resume or
 * restart buttons, with focus starting on resume.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Text
import com.zenvato.streamtv.ui.theme.SurfaceDark

/** Asks whether to go on from the saved position (shown as mm:ss) or start again from zero. */
@Composable
fun TvResumeOrRestartDialog(
    title: String,
    currentMs: Long,
    durationMs: Long,
    onResume: () -> Unit,
    onRestart: () -> Unit,
    onDismiss: () -> Unit
) {
    val resumeFocus = remember { FocusRequester() }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            modifier = Modifier
                .background(SurfaceDark, RoundedCornerShape(16.dp))
                .padding(28.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Text(title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Text("${formatClock(currentMs)} / ${formatClock(durationMs)}", color = Color(0xCCFFFFFF), fontSize = 14.sp)
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Only the resume button has a requester, which the effect below focuses.
                TvButton(text = "Reprendre", modifier = Modifier.focusRequester(resumeFocus), onClick = onResume)
                TvButton(text = "Recommencer", variant = TvButtonVariant.SECONDARY, onClick = onRestart)
            }
        }
    }
    // Runs once after the dialog is composed; a failing focus request, such as one made before the
    // requester is attached, is ignored and focus stays where the system puts it.
    LaunchedEffect(Unit) { try { resumeFocus.requestFocus() } catch (_: Exception) {} }
}

/**
 * Integer division drops partial seconds and minutes are not wrapped into hours: 125999 ms gives
 * 125 s, "2:05", and 3725000 ms gives "62:05".
 */
private fun formatClock(ms: Long): String {
    val totalSeconds = ms / 1000
    return "%d:%02d".format(totalSeconds / 60, totalSeconds % 60)
}
