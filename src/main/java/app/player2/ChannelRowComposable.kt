/*
 * Draws one row of a track list inside a lazy list, styled by whether it has focus and whether its
 * item is selected. A single remembered interaction source is given to both the click handler and
 * the focus-state collector, so the row's own focus changes its colours. Clicking calls the item's
 * onSelect. CloseableDialogContent passes its enabled flag as singleSelect, and asks for focus
 * under the same condition that puts the requester on row 0.
 */
package app.player2

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AccentColor
import app.ui.theme.AppTypography
import app.ui.theme.SurfaceColor
import app.ui.theme.TextPrimaryColor

@Composable
fun LazyItemScope.ChannelRowComposable(
    items: List<TrackItemModel>,
    singleSelect: Boolean,
    focusRequester: FocusRequester,
    index: Int
) {
    // Throws if index is outside items; callers pass indices from 0 up to items.size minus one.
    val itemData = items[index]
    // Remembered so the same source survives recomposition; without it, focus state would reset on
    // each pass.
    val interactionSource = remember { MutableInteractionSource() }
    // Becomes true while this row holds focus and recomposes the row when that changes.
    val isFocused by interactionSource.collectIsFocusedAsState()

    // le premier élément porte le focusRequester, sauf en mode singleSelect
    val focusModifier = if (!singleSelect && index == 0) {
        Modifier.focusRequester(focusRequester)
    } else {
        Modifier
    }

    // In each when below, focus is checked before selection. A focused, selected row therefore
    // gets a white background, a 2 dp accent border and dark bold text. The click has no
    // indication, so the only feedback is from these colours.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .then(focusModifier)
            .clip(RoundedCornerShape(10.dp))
            .background(
                when {
                    isFocused -> Color.White
                    itemData.selected -> AccentColor.copy(alpha = 0.25f)
                    else -> SurfaceColor.copy(alpha = 0.6f)
                }
            )
            .border(
                width = when {
                    isFocused -> 2.dp
                    itemData.selected -> 1.dp
                    else -> 0.dp
                },
                color = when {
                    isFocused -> AccentColor
                    itemData.selected -> AccentColor.copy(alpha = 0.6f)
                    else -> Color.Transparent
                },
                shape = RoundedCornerShape(10.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = itemData.onSelect
            )
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The text is bold unless the row is neither selected nor focused.
            Text(
                text = itemData.displayName,
                color = when {
                    isFocused -> Color(0xFF0A0F1D)
                    itemData.selected -> AccentColor
                    else -> TextPrimaryColor
                },
                fontWeight = if (!itemData.selected && !isFocused) FontWeight.Normal else FontWeight.Bold,
                style = AppTypography.bodyLarge
            )
            // The badge appears only on selected rows, and its colour darkens when the row is
            // focused so it stays readable on white.
            if (itemData.selected) {
                Text(
                    text = "✓ Actif",
                    color = if (isFocused) Color(0xFF0055D4) else AccentColor,
                    fontWeight = FontWeight.Bold,
                    style = AppTypography.bodyMedium
                )
            }
        }
    }
}
