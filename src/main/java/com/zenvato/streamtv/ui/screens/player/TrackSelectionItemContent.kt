/*
 * Draws one full-width track-list row that calls onDisable when clicked and restyles itself from
 * its own focus state. Focus is read from a remembered MutableInteractionSource passed to
 * tvFocusableClick. Every focus-dependent value (background, border, text colour and weight)
 * switches on that one flag.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.SurfaceElevatedDark
import com.zenvato.streamtv.ui.theme.TextPrimaryDark
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import com.zenvato.streamtv.ui.theme.TvTypography

// "Disabled" entry of the track list; it holds the dialog's initial focus.
class TrackSelectionItemContent(
    private val firstFocusRequester: FocusRequester,
    private val onDisable: () -> Unit
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // remember keeps the same interaction source across recompositions, so the focus flag
        // collected from it is not lost on each redraw.
        val disabledInteractionSource = remember { MutableInteractionSource() }
        // Recomposes the row whenever focus enters or leaves it, which drives the colours, border
        // and font weight below.
        val isDisabledFocused by disabledInteractionSource.collectIsFocusedAsState()
        // focusRequester comes before the tvFocusableClick modifier and padding comes after it, so
        // the requested focus target and the click and highlight area cover the whole padded row;
        // the unfocused border stays 1dp but transparent.
        Box(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .focusRequester(firstFocusRequester)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    if (isDisabledFocused) androidx.compose.ui.graphics.Color.White
                    else SurfaceElevatedDark.copy(alpha = 0.6f)
                )
                .border(
                    if (isDisabledFocused) 2.dp else 1.dp,
                    if (isDisabledFocused) AccentBlue else androidx.compose.ui.graphics.Color.Transparent,
                    RoundedCornerShape(10.dp)
                )
                .tvFocusableClick(
                    interactionSource = disabledInteractionSource,
                    onClick = { onDisable() }
                )
                .padding(horizontal = 16.dp, vertical = 14.dp)
        ) {
            // Text colour and weight flip with the same flag: bold on the white focused
            // background, medium otherwise.
            Text(
                text = "Désactivé (Aucun)",
                color = if (isDisabledFocused) androidx.compose.ui.graphics.Color(0xFF0A0F1D) else TextPrimaryDark,
                style = TvTypography.bodyLarge,
                fontWeight = if (isDisabledFocused) FontWeight.Bold else FontWeight.Medium
            )
        }
    }
}
