/*
 * Draws a fixed-width left-side navigation rail for a TV interface, with a brand title and five
 * section entries at the top and a profile row at the bottom. TvNavigationRail decides which entry
 * is selected by comparing each entry's section with currentSection. Each NavItem derives its own
 * look from two inputs, its own D-pad focus state and that selected flag. Choosing an entry only
 * calls onSectionSelected, so the caller must pass the new currentSection back in for the
 * highlight to move.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.dpadFocusEffect
import com.zenvato.streamtv.ui.theme.SurfaceElevatedDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import com.zenvato.streamtv.ui.theme.TextPrimaryDark
import com.zenvato.streamtv.ui.theme.TvTypography

/**
 * The rail holds no state of its own; the highlighted entry comes entirely from currentSection, so
 * the caller owns which section is active.
 */
@Composable
fun TvNavigationRail(
    currentSection: TvNavSection,
    onSectionSelected: (TvNavSection) -> Unit,
    profileName: String = "Profil",
    modifier: Modifier = Modifier
) {
    // SpaceBetween pushes the logo and menu group to the top and the profile row to the bottom,
    // whatever the screen height.
    Column(
        modifier = modifier
            .width(220.dp)
            .fillMaxHeight()
            .background(Color(0xFF0F1219))
            .padding(horizontal = 16.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // --- GAUCHE HAUT : Logo & Navigation ---
        Column {
            Text(
                text = "ORBITAPLAY",
                style = TvTypography.titleMedium,
                fontWeight = FontWeight.Black,
                color = AccentBlue,
                modifier = Modifier.padding(start = 12.dp, bottom = 24.dp)
            )

            // Liste des menus
            NavItem(Icons.Default.Home, "Accueil", currentSection == TvNavSection.HOME) { onSectionSelected(TvNavSection.HOME) }
            // The fixed 6dp gaps keep the stacked 46dp entries evenly spaced for D-pad movement.
            Spacer(modifier = Modifier.height(6.dp))
            // Each entry is selected by plain equality with currentSection, so exactly one entry
            // is highlighted when currentSection matches one of these five values, and none
            // otherwise.
            NavItem(Icons.Default.LiveTv, "En direct", currentSection == TvNavSection.LIVE) { onSectionSelected(TvNavSection.LIVE) }
            Spacer(modifier = Modifier.height(6.dp))
            NavItem(Icons.Default.Movie, "Films (VOD)", currentSection == TvNavSection.MOVIES) { onSectionSelected(TvNavSection.MOVIES) }
            Spacer(modifier = Modifier.height(6.dp))
            NavItem(Icons.Default.Tv, "Séries", currentSection == TvNavSection.SERIES) { onSectionSelected(TvNavSection.SERIES) }
            Spacer(modifier = Modifier.height(6.dp))
            NavItem(Icons.Default.Settings, "Paramètres", currentSection == TvNavSection.SETTINGS) { onSectionSelected(TvNavSection.SETTINGS) }
        }

        // --- GAUCHE BAS : Profil Utilisateur ---
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // clip comes before background so the avatar fill is painted as a 32dp circle rather
            // than a square.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(CircleShape)
                    .background(SurfaceElevatedDark),
                contentAlignment = Alignment.Center
            ) {
                Icon(Icons.Default.Person, contentDescription = "User", modifier = Modifier.size(20.dp), tint = TextMutedDark)
            }
            Spacer(modifier = Modifier.width(10.dp))
            // profileName is shown as given, falling back to the "Profil" default when the caller
            // omits it.
            Text(text = profileName, style = TvTypography.bodyMedium, fontWeight = FontWeight.Medium, color = TextPrimaryDark)
        }
    }
}

/**
 * One focusable, clickable row whose highlight combines remote-control focus with the selected
 * flag passed in by the rail.
 */
@Composable
fun NavItem(
    icon: ImageVector,
    label: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // remember keeps the same interaction source across recompositions; focusable and clickable
    // both report into it, so isFocused reflects this row's focus.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Focus takes priority over selection: a row that is both focused and selected gets
    // SurfaceElevatedDark, a selected row without focus gets a 25% AccentBlue tint, and any other
    // row stays transparent.
    val bg = if (isFocused) SurfaceElevatedDark else if (isSelected) AccentBlue.copy(alpha = 0.25f) else Color.Transparent

    // dpadFocusEffect sits before clip, so whatever it draws is not cut by the rounded clip;
    // padding comes last so only the content is inset while the background fills the full 46dp
    // box.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(46.dp)
            .dpadFocusEffect(isFocused = isFocused, cornerRadius = 8.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(bg)
            .focusable(interactionSource = interactionSource)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label doubles as the icon's content description, and the icon switches to the
            // accent tint when the row is selected or focused.
            Icon(icon, contentDescription = label, modifier = Modifier.size(22.dp), tint = if (isSelected || isFocused) AccentBlue else TextMutedDark)
            Spacer(modifier = Modifier.width(14.dp))
            // Weight and color follow the same selected-or-focused test as the icon, so the icon
            // and the text always highlight together.
            Text(
                text = label,
                style = TvTypography.bodyLarge,
                fontWeight = if (isSelected || isFocused) FontWeight.Bold else FontWeight.Normal,
                color = if (isSelected || isFocused) TextPrimaryDark else TextMutedDark
            )
        }
    }
}
