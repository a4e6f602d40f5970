/*
 * Draws settings rows through one private layout, SettingsPillRow, reached from two public entry
 * points. In SettingsPillItem each alias parameter defaults to an earlier one, so any name works:
 * passing only description = "HD" also sets currentValue and subLabel, and passing only valueText
 * = "On" reaches actionText through badge, actionLabel and actionHint, with hasChevron appending "
 * ›". isActive, defaulting to isOn, picks the accent or plain pill fill. SettingsPillButton has no
 * subtitle line; its subtitle chain becomes the pill text, so an empty subtitle still draws an
 * empty pill, and isDanger colours the title.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.StatusDanger
import com.zenvato.streamtv.ui.theme.SurfaceElevatedDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import com.zenvato.streamtv.ui.theme.TextPrimaryDark
import com.zenvato.streamtv.ui.theme.dpadFocusEffect
import com.zenvato.streamtv.ui.theme.tvFocusableClick

/** The settings sheet's sub-pages that a category pill opens. */
enum class SettingsSubCategory { APPEARANCE_THEMES, CLOUD_BACKUP, PREFERENCES_PARENTAL, PROFILES_SOURCES, VIDEO_NETWORK }

/**
 * A settings row: title, a line below it and a value pill at the end, which takes [accentColor] when [isOn].
 * The rows name the same three texts differently; each later name defaults to the earlier one.
 */
@Composable
fun SettingsPillItem(
    title: String = "", subtitle: String? = null, valueText: String? = null, isOn: Boolean = false,
    accentColor: Color = AccentBlue, modifier: Modifier = Modifier, onClick: () -> Unit = {},
    label: String = title, description: String? = subtitle, currentValue: String? = description,
    subLabel: String? = currentValue, badge: String? = valueText, actionLabel: String? = badge,
    actionHint: String? = actionLabel, actionText: String? = actionHint, isActive: Boolean = isOn,
    hasChevron: Boolean = false,
) = SettingsPillRow(label, subLabel, actionText?.let { if (hasChevron) "$it  ›" else it },
    if (isActive) accentColor else SurfaceElevatedDark, TextPrimaryDark, modifier, onClick)

/** A settings row that opens or does something: title, and the action's text at the end. */
@Composable
fun SettingsPillButton(
    title: String = "", subtitle: String = "", isDestructive: Boolean = false, modifier: Modifier = Modifier,
    text: String = title, actionLabel: String = subtitle, valueText: String = actionLabel,
    isDanger: Boolean = isDestructive, onClick: () -> Unit,
) = SettingsPillRow(text, null, valueText, SurfaceElevatedDark,
    if (isDanger) StatusDanger else TextPrimaryDark, modifier, onClick)

/**
 * Shared row layout: focus is read from its own interaction source, so the row highlights only
 * while it holds D-pad focus.
 */
@Composable
private fun SettingsPillRow(
    title: String, subtitle: String?, pill: String?, pillColor: Color, titleColor: Color,
    modifier: Modifier, onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Modifier order matters: click and focus handling sit outside the background, and padding
    // comes after the background so the padded area is filled too; the fill is opaque when focused
    // and at 60% alpha otherwise.
    Row(
        modifier = modifier.fillMaxWidth().dpadFocusEffect(isFocused)
            .tvFocusableClick(interactionSource, onClick = onClick)
            .background(SurfaceElevatedDark.copy(alpha = if (isFocused) 1f else 0.6f), RoundedCornerShape(10.dp))
            .padding(horizontal = 20.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // The weighted text column takes the width left over, which keeps the pill against the
        // row's end.
        Column(Modifier.weight(1f)) {
            Text(title, color = titleColor, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            if (subtitle != null) Text(subtitle, color = TextMutedDark, fontSize = 13.sp)
        }
        // A null pill text draws no pill at all, while an empty string draws an empty capsule.
        if (pill != null) Text(
            pill, color = TextPrimaryDark, fontSize = 13.sp, fontWeight = FontWeight.Bold,
            modifier = Modifier.background(pillColor, RoundedCornerShape(50)).padding(horizontal = 14.dp, vertical = 6.dp),
        )
    }
}
