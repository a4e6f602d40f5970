/*
 * Draws one row of a TV track-choice list, reading its TrackItemModel by index and styling it by
 * focus and selection. The row's focus state comes from a remembered interaction source that is
 * also handed to the click modifier. In every colour and border choice, focus wins over selection.
 * Selected rows add a trailing active label. When no disable option is shown, the first row
 * carries the caller's focus requester.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.tv.material3.Text
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.SurfaceElevatedDark
import com.zenvato.streamtv.ui.theme.TextPrimaryDark
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import com.zenvato.streamtv.ui.theme.TvTypography

class TrackSelectionItemLambda(
    private val items: List<TrackItemModel>,
    private val showDisableOption: Boolean,
    private val firstFocusRequester: FocusRequester,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val item = items[index]
        // Remembered so the same source, and with it the focus state, survives recomposition of
        // this row.
        val interactionSource = remember { MutableInteractionSource() }
        // This only reflects focus interactions emitted into this source, which is the same
        // instance passed to tvFocusableClick below.
        val isFocused by interactionSource.collectIsFocusedAsState()

        val baseModifier = Modifier
            .fillMaxWidth()
            .then(
                when {
                    // Only row 0 gets the caller's requester, and only when showDisableOption is
                    // false; otherwise no row here attaches it.
                    !showDisableOption && index == 0 -> Modifier.focusRequester(firstFocusRequester)
                    else -> Modifier
                },
            )

        // Clip comes before background and border so both follow the rounded shape; padding comes
        // last so it insets the content rather than the highlight.
        Box(
            modifier = baseModifier
                .clip(RoundedCornerShape(10.dp))
                .background(
                    when {
                        // Focus is checked before selection, so a focused row that is also
                        // selected draws white with a 2.dp AccentBlue border instead of its
                        // selected tint.
                        isFocused -> Color.White
                        item.isSelected -> AccentBlue.copy(alpha = 0.25f)
                        else -> SurfaceElevatedDark.copy(alpha = 0.6f)
                    },
                )
                .border(
                    width = when {
                        // A zero width leaves plain rows with no visible outline.
                        isFocused -> 2.dp
                        item.isSelected -> 1.dp
                        else -> 0.dp
                    },
                    color = when {
                        isFocused -> AccentBlue
                        item.isSelected -> AccentBlue.copy(alpha = 0.6f)
                        else -> Color.Transparent
                    },
                    shape = RoundedCornerShape(10.dp),
                )
                .tvFocusableClick(
                    interactionSource = interactionSource,
                    onClick = item.onSelect,
                )
                .padding(horizontal = 16.dp, vertical = 14.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = item.displayName,
                    color = when {
                        // Dark text on focus keeps the label readable against the white focused
                        // background.
                        isFocused -> Color(0xFF0A0F1D)
                        item.isSelected -> AccentBlue
                        else -> TextPrimaryDark
                    },
                    fontWeight = if (item.isSelected || isFocused) FontWeight.Bold else FontWeight.Medium,
                    style = TvTypography.bodyLarge,
                )
                // The active label shows whether or not the row is focused; only its colour
                // changes with focus.
                if (item.isSelected) {
                    Text(
                        text = "✓ Actif",
                        color = if (isFocused) Color(0xFF0055D4) else AccentBlue,
                        fontWeight = FontWeight.Bold,
                        style = TvTypography.bodyMedium,
                    )
                }
            }
        }
    }
}
