/*
 * Shows a full-screen dimmed overlay holding a fixed-width panel with a title, a round close
 * button and a lazy list of track rows. Every close path calls onClose: a click on the overlay, a
 * click on the close button, or a Center or Enter key-down reaching the overlay's preview handler.
 * On first composition it moves focus into the list, relying on ChannelRowComposable putting
 * focusRequester on row 0 only when enabled is false.
 */
package app.player2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AccentColor
import app.ui.theme.AppTypography
import app.ui.theme.PanelColor
import app.ui.theme.SurfaceColor
import app.ui.theme.TextSecondaryColor

@Composable
fun CloseableDialogContent(
    onClose: () -> Unit,
    focusRequester: FocusRequester,
    enabled: Boolean,
    onConfirm: () -> Unit,
    options: List<TrackItemModel>,
    title: String
) {
    // Keyed on Unit, so it runs once when the dialog enters composition; later changes to enabled
    // or options do not run it again. The condition matches the one under which row 0 carries the
    // requester.
    LaunchedEffect(Unit) {
        if (!enabled && options.isNotEmpty()) {
            focusRequester.requestFocus()
        }
    }

    // fond assombri : un clic en dehors du panneau ferme la boîte de dialogue
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .onPreviewKeyEvent { issue ->
                if ((issue.key == Key.DirectionCenter || issue.key == Key.Enter) &&
                    issue.type == KeyEventType.KeyDown
                ) {
                    // The preview handler sees keys before the focused row does, so pressing
                    // Center or Enter on a row closes the dialog. Only KeyDown is checked, so the
                    // matching KeyUp does not call onClose a second time.
                    onClose()
                }
                // Returning false leaves the event unconsumed, so it still travels on to the
                // focused row.
                false
            }
            .clickable(onClick = onClose),
        contentAlignment = Alignment.Center
    ) {
        // The panel is 460 dp wide and clipped and bordered with the same 20 dp corner radius.
        Box(
            modifier = Modifier
                .width(460.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(PanelColor)
                .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(20.dp))
                .padding(24.dp)
                .clickable(enabled = false) { }
        ) {
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = title,
                        color = AccentColor,
                        fontWeight = FontWeight.Bold,
                        style = AppTypography.titleMedium
                    )
                    // The 32 dp circular close button calls the same onClose as the overlay.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(SurfaceColor)
                            .clickable(onClick = onClose),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Fermer",
                            modifier = Modifier.size(18.dp),
                            tint = TextSecondaryColor
                        )
                    }
                }
                Spacer(modifier = Modifier.height(18.dp))
                // Rows are spaced 10 dp apart. Each row gets the whole list plus its index, with
                // enabled passed through as singleSelect.
                LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    items(options.size) { index ->
                        ChannelRowComposable(options, enabled, focusRequester, index)
                    }
                }
            }
        }
    }
}
