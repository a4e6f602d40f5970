/*
 * Draws a fixed-height, rounded, centered-text button whose background and text colors depend on
 * the variant and on whether it currently has focus. A single remembered interaction source is
 * given to tvFocusableClick and observed through collectIsFocusedAsState. The resulting isFocused
 * value drives both the colors and dpadFocusEffect.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.dpadFocusEffect
import com.zenvato.streamtv.ui.theme.OnAccent
import com.zenvato.streamtv.ui.theme.SurfaceDark
import com.zenvato.streamtv.ui.theme.SurfaceElevatedDark
import com.zenvato.streamtv.ui.theme.TextPrimaryDark
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import com.zenvato.streamtv.ui.theme.TvTypography

/**
 * Focusable TV button with primary and secondary variants.
 */
@Composable
fun TvButton(
    text: String,
    modifier: Modifier = Modifier,
    variant: TvButtonVariant = TvButtonVariant.PRIMARY,
    height: Dp = 48.dp,
    onClick: () -> Unit,
) {
    // remember keeps the same source across recompositions, so the focused state read below
    // belongs to the source that tvFocusableClick receives.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    val backgroundColor = when (variant) {
        // When focused, primary drops its accent to 0.9 alpha, while secondary moves from
        // SurfaceDark to SurfaceElevatedDark.
        TvButtonVariant.PRIMARY -> if (isFocused) AccentBlue.copy(alpha = 0.9f) else AccentBlue
        TvButtonVariant.SECONDARY -> if (isFocused) SurfaceElevatedDark else SurfaceDark
    }

    val contentColor = when (variant) {
        TvButtonVariant.PRIMARY -> OnAccent
        TvButtonVariant.SECONDARY -> TextPrimaryDark
    }

    // Order matters here. clip comes before background, so the fill gets the 8.dp rounded corners.
    // padding comes last, so it insets only the text and not the clickable, colored area.
    Box(
        modifier = modifier
            .height(height)
            .dpadFocusEffect(isFocused)
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .tvFocusableClick(interactionSource, onClick = onClick)
            .padding(horizontal = 24.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = contentColor,
            fontWeight = FontWeight.Bold,
            style = TvTypography.titleMedium,
        )
    }
}
