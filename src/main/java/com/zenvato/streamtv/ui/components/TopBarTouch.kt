/*
 * Draws two navigation bars whose look depends only on their parameters: the top bar used with
 * touch input and a phone bottom bar. Every tap goes back to the caller through a callback. Each
 * composable keeps no selection of its own, so a highlight moves only when the caller recomposes
 * it with a new currentSection. In the top bar, isCompact chooses between two layouts. When true
 * it shows a scrolling pill of every section with search inside it. When false the centre is empty
 * and search and favorites move into the right-hand cluster. BottomBarPhone shows a fixed list of
 * five sections as a Material 3 navigation bar.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutoutPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarDefaults
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.TextMutedDark

/**
 * Compact mode shows the playlist chip, a scrolling section menu and a 38dp profile avatar. Wide
 * mode shows the chip, then search, favorites and a 36dp avatar, with no section menu. A section
 * counts as highlighted only when it equals currentSection.
 */
@Composable
fun TopBarTouch(
    currentSection: AppleTvSection,
    onSectionSelected: (AppleTvSection) -> Unit,
    activePlaylistName: String,
    onPlaylistDropdownClick: () -> Unit,
    onProfileClick: () -> Unit,
    onSearchClick: () -> Unit,
    isCompact: Boolean,
    modifier: Modifier = Modifier
) {
    // SpaceBetween pushes the chip to the start and the action cluster to the end, and in compact
    // mode the menu sits between them. The status-bar and cutout insets keep the row clear of the
    // notch. Horizontal padding is 20dp when compact and 14dp otherwise.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .statusBarsPadding()
            .displayCutoutPadding()
            .padding(
                horizontal = if (isCompact) 20.dp else 14.dp,
                vertical = 8.dp
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // --- Sélecteur de liste à gauche ---
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0x33FFFFFF))
                .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(20.dp))
                .clickable { onPlaylistDropdownClick() }
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // maxLines = 1 keeps the chip one line tall even when the playlist name is long.
            Text(
                text = activePlaylistName,
                color = Color.White,
                fontSize = if (isCompact) 13.sp else 12.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1
            )
            Spacer(Modifier.width(4.dp))
            Icon(
                Icons.Filled.KeyboardArrowDown,
                contentDescription = "Changer de liste",
                modifier = Modifier.size(18.dp),
                tint = Color(0xAAFFFFFF)
            )
        }

        // --- Menu central Apple TV ---
        if (isCompact) {
            // weight(1f, fill = false) lets the menu use at most the width left by the chip and
            // actions, and lets it shrink to its content when it fits. horizontalScroll then
            // scrolls the tabs inside that width instead of pushing the actions off-screen. Clip,
            // background and border come before the scroll, so the pill frame stays fixed while
            // its contents move.
            Row(
                modifier = Modifier
                    .weight(1f, fill = false)
                    .padding(horizontal = 8.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(Color(0x2E1C1C1E))
                    .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(24.dp))
                    .horizontalScroll(rememberScrollState())
                    .padding(horizontal = 6.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Iterates every AppleTvSection constant in declaration order, including
                // FAVORITES. Adding a constant therefore adds a tab here with no other change.
                // This is also why compact mode needs no separate favorites button.
                AppleTvSection.values().forEach { section ->
                    val selected = currentSection == section
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(18.dp))
                            .background(if (selected) Color(0x55FFFFFF) else Color.Transparent)
                            .clickable { onSectionSelected(section) }
                            .padding(horizontal = 12.dp, vertical = 6.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = section.label,
                            color = if (selected) Color.White else TextMutedDark,
                            fontSize = 13.sp,
                            fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
                            softWrap = false,
                            maxLines = 1
                        )
                    }
                }

                // The search button is placed after the last tab inside the scrolling row, so it
                // scrolls with the tabs.
                Box(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .clickable { onSearchClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = "Recherche",
                        modifier = Modifier.size(16.dp),
                        tint = TextMutedDark
                    )
                }
            }
        }

        // --- Actions à droite ---
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Wide mode has no centre menu, so search and favorites are offered here instead.
            if (!isCompact) {
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(Color(0x33FFFFFF))
                        .clickable { onSearchClick() },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.Search,
                        contentDescription = "Recherche",
                        modifier = Modifier.size(18.dp),
                        tint = Color.White
                    )
                }

                // Favorites is shown as active only while FAVORITES is the current section; it
                // then gets a red fill, border and icon. Tapping it calls
                // onSectionSelected(FAVORITES) even when that section is already current.
                val isFavorite = currentSection == AppleTvSection.FAVORITES
                Box(
                    modifier = Modifier
                        .size(36.dp)
                        .clip(CircleShape)
                        .background(if (isFavorite) Color(0x33FF453A) else Color(0x33FFFFFF))
                        .border(1.dp, if (isFavorite) Color(0xFFFF453A) else Color.Transparent, CircleShape)
                        .clickable { onSectionSelected(AppleTvSection.FAVORITES) },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Filled.Favorite,
                        contentDescription = "Ma Liste / Favoris",
                        modifier = Modifier.size(17.dp),
                        tint = if (isFavorite) Color(0xFFFF453A) else Color.White
                    )
                }
            }

            // Profil
            Box(
                modifier = Modifier
                    .size(if (isCompact) 38.dp else 36.dp)
                    .clip(CircleShape)
                    .background(AccentBlue)
                    .clickable { onProfileClick() },
                contentAlignment = Alignment.Center
            ) {
                // The avatar shows the first character of the playlist name, uppercased: "sport"
                // gives "S". An empty name gives an empty string, which leaves the circle blank.
                Text(
                    text = activePlaylistName.take(1).uppercase(),
                    color = Color.White,
                    fontSize = if (isCompact) 16.sp else 14.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    }
}

/**
 * Only the five sections in the list below get an item. When currentSection is any other section,
 * such as FAVORITES, no item is shown as selected.
 */
@Composable
fun BottomBarPhone(
    currentSection: AppleTvSection,
    onSectionSelected: (AppleTvSection) -> Unit,
    modifier: Modifier = Modifier
) {
    NavigationBar(
        modifier = modifier
            .fillMaxWidth()
            .navigationBarsPadding(),
        containerColor = Color(0xEE121216),
        tonalElevation = 8.dp,
        windowInsets = NavigationBarDefaults.windowInsets
    ) {
        // The list order sets the left-to-right order of the items. Each label is used both as the
        // visible text and as the icon's content description.
        val items = listOf(
            Triple(AppleTvSection.HOME, "Accueil", Icons.Filled.Tv),
            Triple(AppleTvSection.LIVE, "En direct", Icons.Filled.LiveTv),
            Triple(AppleTvSection.REPLAY, "Replay", Icons.Filled.History),
            Triple(AppleTvSection.SERIES, "Séries", Icons.Filled.VideoLibrary),
            Triple(AppleTvSection.MOVIES, "Films", Icons.Filled.Movie)
        )

        items.forEach { (section, label, icon) ->
            val selected = currentSection == section
            // Selection is decided per item by comparing it with currentSection. Selected items
            // are shown in the accent blue with a bold label and a translucent blue indicator
            // pill. Unselected items use the muted colour.
            NavigationBarItem(
                selected = selected,
                onClick = { onSectionSelected(section) },
                icon = {
                    Icon(
                        imageVector = icon,
                        contentDescription = label,
                        modifier = Modifier.size(22.dp)
                    )
                },
                label = {
                    Text(
                        text = label,
                        fontSize = 11.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                    )
                },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = AccentBlue,
                    unselectedIconColor = TextMutedDark,
                    selectedTextColor = AccentBlue,
                    unselectedTextColor = TextMutedDark,
                    indicatorColor = Color(0x221D70B8)
                )
            )
        }
    }
}
