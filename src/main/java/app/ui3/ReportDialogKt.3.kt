/*
 * Two focus-aware Compose rows for a dialog: an option card with a trailing value pill or chevron,
 * and a radio-style choice row. Each composable creates its own interaction source and passes it
 * to clickable. The focus state collected from that source then switches colors, border widths and
 * text weights on recomposition. Theme colors come from ThemeColors and ThemeSettings, and every
 * font size goes through VodUiUtils.packInt.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * The card never changes isEnabled itself; the caller owns that flag and reacts in onClick.
 */
@Composable
fun showOptionCard(
    title: String,
    subtitle: String,
    value: String? = null,
    isEnabled: Boolean = false,
    dotColor: Color? = null,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // remember keeps one source across recompositions, and it must be the same object handed to
    // clickable below, otherwise isFocused would never become true.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    val isHighContrast = ThemeSettings.isHighContrast()
    // Precedence is focus first, then enabled, then contrast mode: focused is solid white, enabled
    // is the surface color at 0.14 alpha in high contrast or 0.20 otherwise, and the plain case is
    // transparent in high contrast or a faint translucent white.
    val containerColor = if (isFocused) Color.White else if (isEnabled) ThemeColors.getSurfaceColor().copy(alpha = if (isHighContrast) 0.14f else 0.20f) else if (isHighContrast) Color.Transparent else Color(0x18FFFFFF)
    val titleColor = if (isFocused) Color.Black else Color.White
    // Translucent black is used while focused because the container is then white; otherwise
    // translucent white keeps the subtitle readable on the dark or tinted fill.
    val subtitleColor = Color(if (isFocused) 0xBB000000 else 0x99FFFFFF)

    // Modifier order matters here: clip comes before background so the fill is rounded, and
    // clickable comes before padding so the padded edge is also clickable. indication is null, so
    // the focus styling replaces the ripple.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .vodFocusScale(isFocused, focusedScale = 1.03f, cornerRadius = 20.dp)
            .clip(ThemeColors.roundedCornerShape(20.dp))
            .background(containerColor)
            .border(
                width = if (isFocused) 2.dp else if (isHighContrast) 0.dp else if (isEnabled) 1.5.dp else 1.dp,
                color = if (isFocused) ThemeColors.getSurfaceColor() else if (isHighContrast) Color.Transparent else if (isEnabled) ThemeColors.getSurfaceColor().copy(alpha = 0.6f) else Color(0x1FFFFFFF),
                shape = ThemeColors.roundedCornerShape(20.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 18.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The weight lets the text block take all width left over, which keeps the value pill or
        // chevron pinned to the right; maxLines 1 truncates long titles instead of growing the
        // fixed 60dp row.
        Row(
            modifier = Modifier.weight(1f),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Optional colored dot in front of the texts
            if (dotColor != null) {
                Box(
                    modifier = Modifier
                        .size(18.dp)
                        .clip(CircleShape)
                        .background(dotColor)
                        .border(1.dp, Color.White, CircleShape)
                )
                Spacer(modifier = Modifier.width(12.dp))
            }
            Column(modifier = Modifier.weight(1f)) {
                Text(title, color = titleColor, fontSize = VodUiUtils.packInt(14), fontWeight = FontWeight.SemiBold, maxLines = 1)
                Text(subtitle, color = subtitleColor, fontSize = VodUiUtils.packInt(11), maxLines = 1)
            }
        }
        // Both null and an empty string fall to the chevron branch, so passing "" is the same as
        // passing nothing.
        if (!value.isNullOrEmpty()) {
            Spacer(modifier = Modifier.width(8.dp))
            Box(
                modifier = Modifier
                    .clip(ThemeColors.roundedCornerShape(10.dp))
                    .background(if (isFocused) ThemeColors.getSurfaceColor() else Color(0x28FFFFFF))
                    .padding(horizontal = 8.dp, vertical = 4.dp)
            ) {
                Text(value, color = Color.White, fontSize = VodUiUtils.packInt(10), fontWeight = FontWeight.Bold)
            }
        } else {
            // The chevron turns black when focused to contrast with the white container.
            Text(
                "\u203a",
                color = if (isFocused) Color.Black else ThemeColors.getSurfaceColor(),
                fontSize = VodUiUtils.packInt(18),
                fontWeight = FontWeight.Bold
            )
        }
    }
}

/**
 * Unlike the card, this row has no contrast or enabled handling; isSelected drives the border,
 * title and icon, and the caller must flip it in onClick.
 */
@Composable
fun showRadioOption(
    title: String,
    subtitle: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // A selected row that is not focused shows the title in the surface color; focus always forces
    // white, and Medium weight is used only when the row is neither selected nor focused.
    val titleColor = if (isFocused || !isSelected) Color.White else ThemeColors.getSurfaceColor()
    val titleWeight = if (!isSelected && !isFocused) FontWeight.Medium else FontWeight.Bold
    val subtitleColor = ThemeColors.MutedText

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(ThemeColors.roundedCornerShape(12.dp))
            .background(Color(if (isFocused) 0x33FFFFFF else 0x18FFFFFF))
            .border(
                width = if (isFocused) 2.dp else if (isSelected) 1.5.dp else 1.dp,
                color = if (isFocused) Color.White else if (isSelected) ThemeColors.getSurfaceColor() else Color(0x22FFFFFF),
                shape = ThemeColors.roundedCornerShape(12.dp)
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            )
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = titleColor, fontSize = VodUiUtils.packInt(13), fontWeight = titleWeight)
            Text(subtitle, color = subtitleColor, fontSize = VodUiUtils.packInt(11), maxLines = 1)
        }
        // The icon mirrors isSelected: a check circle tinted with the surface color when selected,
        // otherwise an empty radio ring in the muted subtitle color.
        Icon(
            imageVector = if (isSelected) VodUiUtils.getCheckCircleIcon() else Icons.Filled.RadioButtonUnchecked,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (isSelected) ThemeColors.getSurfaceColor() else subtitleColor
        )
    }
}
