/*
 * Draws a D-pad driven TV top bar with a logo, a central capsule and a power button. The capsule
 * holds a search button, five section pills, a favourites button and a settings button. Focus
 * moves along a fixed left-to-right chain. `focusProperties` links and `onPreviewKeyEvent`
 * handlers both define that chain, and the handlers run before the default focus search, so they
 * can consume Down, Left or Right. Down on any item either changes the section or hands focus to
 * the content through `onContentDown`. `focusLocked` turns off focusability and focus entry on the
 * bar, the capsule and every button at once.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.PowerSettingsNew
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.tvFocusableClick

/**
 * Home, favourites and series can be focused from outside through caller-supplied requesters; the
 * others use requesters local to this composable. `onBarFocusChanged` reports whether any
 * descendant holds focus, not only the row itself.
 */
@OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
@Composable
fun TopBarAppleTV(
    currentSection: AppleTvSection,
    onSectionSelected: (AppleTvSection) -> Unit,
    onProfileClick: () -> Unit,
    onSearchClick: () -> Unit,
    onQuitClick: () -> Unit = {},
    sectionRequesters: Map<AppleTvSection, FocusRequester> = emptyMap(),
    onBarFocusChanged: ((Boolean) -> Unit)? = null,
    onContentDown: (() -> Unit)? = null,
    /** Verrouille la barre : pas de focus ni d'entrée du focus. */
    focusLocked: Boolean = false,
    modifier: Modifier = Modifier
) {
    // Search, settings and power always get local requesters, so no caller can target them
    // directly. Home, favourites and series use the caller's requester when `sectionRequesters`
    // holds one.
    val searchRequester = remember { FocusRequester() }
    val homeRequester = sectionRequesters[AppleTvSection.HOME] ?: remember { FocusRequester() }
    val favoritesRequester = sectionRequesters[AppleTvSection.FAVORITES] ?: remember { FocusRequester() }
    val seriesRequester = sectionRequesters[AppleTvSection.SERIES] ?: remember { FocusRequester() }
    val settingsRequester = remember { FocusRequester() }
    val powerRequester = remember { FocusRequester() }

    // This order decides which pill sits first and last and who each pill's neighbours are.
    // FAVORITES is not in the list; it is shown as the heart button after SERIES.
    val orderedSections = remember {
        listOf(
            AppleTvSection.HOME,
            AppleTvSection.LIVE,
            AppleTvSection.REPLAY,
            AppleTvSection.MOVIES,
            AppleTvSection.SERIES
        )
    }

    // While locked, `canFocus` is false and `enter` is cancelled, so focus can neither rest on
    // this row nor move into it from the content below.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .focusProperties {
                canFocus = !focusLocked
                if (focusLocked) enter = { FocusRequester.Cancel }
            }
            .onFocusChanged { onBarFocusChanged?.invoke(it.hasFocus) }
            .padding(horizontal = 32.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // LEFT: Branding
        Row(
            modifier = Modifier.padding(start = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The logo takes no focus modifiers, so the focus chain skips it.
            OrigamiMonkeyLogo(size = 32.dp, animated = true)
        }

        // CENTER
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(28.dp))
                .focusProperties {
                    // This repeats the lock on the capsule, so focus entry into the capsule is
                    // blocked as well when locked.
                    canFocus = !focusLocked
                    if (focusLocked) enter = { FocusRequester.Cancel }
                }
                .background(Color(0xBA1A1D24))
                .border(1.dp, Color(0x28FFFFFF), RoundedCornerShape(28.dp))
                .padding(horizontal = 10.dp, vertical = 5.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Up and Left are cancelled here because search is the first item in the chain. Right
            // leads to the home pill, and Down goes to the content only when `onContentDown` is
            // non-null.
            TopBarCapsuleIconBtn(
                icon = Icons.Default.Search, 
                label = "Rechercher",
                focusRequester = searchRequester,
                enabled = !focusLocked,
                focusUp = FocusRequester.Cancel,
                focusLeft = FocusRequester.Cancel,
                focusRight = homeRequester,
                onDown = onContentDown,
                onClick = onSearchClick
            )
            
            orderedSections.forEachIndexed { index, item ->
                val isSelected = item == currentSection
                // Keying by item ties each pill's focus state to its section rather than to its
                // position.
                val interactionSource = remember(item) { MutableInteractionSource() }
                val isFocused by interactionSource.collectIsFocusedAsState()
                // A section missing from sectionRequesters gets a remembered requester; home and
                // series reuse the ones above. The left and right links of its neighbours between
                // sections then use FocusRequester.Default instead of this one.
                val iRequester = when (item) {
                    AppleTvSection.HOME -> homeRequester
                    AppleTvSection.SERIES -> seriesRequester
                    else -> sectionRequesters[item] ?: remember { FocusRequester() }
                }
                // Focus takes priority over selection. A focused, selected pill gets a white
                // background with black text; an unfocused, selected one gets a translucent white
                // background with white text.
                val bg = when {
                    isFocused -> Color.White
                    isSelected -> Color(0x38FFFFFF)
                    else -> Color.Transparent
                }
                val contentColor = when {
                    isFocused -> Color.Black
                    isSelected -> Color.White
                    else -> Color(0xCCFFFFFF)
                }
                Row(
                    modifier = Modifier
                        .focusRequester(iRequester)
                        .focusProperties {
                            canFocus = !focusLocked
                            up = FocusRequester.Cancel
                            // Neighbour links read the caller's map and fall back to `Default`.
                            // For example, REPLAY (index 2) links left to
                            // `sectionRequesters[LIVE]` or `Default`, HOME (index 0) links left to
                            // search, and SERIES (index 4) links right to favourites.
                            left = if (index != 0) sectionRequesters[orderedSections[index - 1]] ?: FocusRequester.Default else searchRequester
                            right = if (index != orderedSections.size - 1) sectionRequesters[orderedSections[index + 1]] ?: FocusRequester.Default else favoritesRequester
                        }
                        .onPreviewKeyEvent { event ->
                            if (event.type == KeyEventType.KeyDown) {
                                // Down is always consumed. If the pill is not the current section,
                                // it switches to it; otherwise it calls `onContentDown`. When that
                                // is null, nothing happens and focus stays put.
                                if (event.key == Key.DirectionDown) {
                                    if (currentSection != item) {
                                        onSectionSelected(item)
                                    } else {
                                        onContentDown?.invoke()
                                    }
                                    return@onPreviewKeyEvent true
                                }
                                // The pills at the two ends also move focus by hand on Left and
                                // Right. If `requestFocus` throws, the event is left unconsumed,
                                // so the `focusProperties` links above still apply.
                                if (event.key == Key.DirectionLeft && index == 0) {
                                    try {
                                        searchRequester.requestFocus()
                                        return@onPreviewKeyEvent true
                                    } catch (e: Exception) {
                                        return@onPreviewKeyEvent false
                                    }
                                }
                                if (event.key == Key.DirectionRight && index == orderedSections.size - 1) {
                                    try {
                                        favoritesRequester.requestFocus()
                                        return@onPreviewKeyEvent true
                                    } catch (e: Exception) {
                                        return@onPreviewKeyEvent false
                                    }
                                }
                            }
                            // Other keys and key-up events pass through to the default handling.
                            false
                        }
                        .clip(RoundedCornerShape(22.dp))
                        .background(bg)
                        .border(
                            if (isFocused) 2.dp else 0.dp,
                            if (isFocused) AccentBlue else Color.Transparent,
                            RoundedCornerShape(22.dp)
                        )
                        .tvFocusableClick(interactionSource) {
                            // A click does the same as Down. It selects a section that is not
                            // current, or goes to the content when the section is already
                            // selected.
                            if (currentSection != item) {
                                onSectionSelected(item)
                            } else {
                                onContentDown?.invoke()
                            }
                        }
                        .padding(horizontal = 15.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = item.icon,
                        contentDescription = item.label,
                        modifier = Modifier.size(16.dp),
                        tint = if (isFocused) AccentBlue else contentColor
                    )
                    // HOME shows only its icon while it is neither selected nor focused. Every
                    // other section always shows its label.
                    if (item != AppleTvSection.HOME || isSelected || isFocused) {
                        Spacer(modifier = Modifier.width(7.dp))
                        Text(
                            text = item.label,
                            color = contentColor,
                            fontSize = 13.sp,
                            fontWeight = if (isSelected || isFocused) FontWeight.Bold else FontWeight.Medium
                        )
                    }
                }
            }
            
            // Left goes back to the series requester, matching SERIES's right link. On Down, the
            // button first selects FAVORITES if needed and then always calls `onContentDown`. A
            // click only selects the section and never moves focus down.
            TopBarCapsuleIconBtn(
                icon = Icons.Default.Favorite, 
                label = "Ma Liste & Favoris",
                selected = currentSection == AppleTvSection.FAVORITES,
                focusRequester = favoritesRequester,
                enabled = !focusLocked,
                focusUp = FocusRequester.Cancel,
                focusLeft = seriesRequester,
                focusRight = settingsRequester,
                onDown = {
                    if (currentSection != AppleTvSection.FAVORITES) {
                        // This guard keeps `onSectionSelected` from firing again when FAVORITES is
                        // already current.
                        onSectionSelected(AppleTvSection.FAVORITES)
                    }
                    onContentDown?.invoke()
                },
                onClick = {
                    if (currentSection != AppleTvSection.FAVORITES) {
                        onSectionSelected(AppleTvSection.FAVORITES)
                    }
                }
            )
            
            // Settings sits between favourites and power in the chain, and a click reports
            // `onProfileClick` rather than a section change.
            TopBarCapsuleIconBtn(
                icon = Icons.Default.Settings, 
                label = "Paramètres",
                focusRequester = settingsRequester,
                enabled = !focusLocked,
                focusUp = FocusRequester.Cancel,
                focusLeft = favoritesRequester,
                focusRight = powerRequester,
                onDown = onContentDown,
                onClick = onProfileClick
            )
        }

        // RIGHT
        Row(
            modifier = Modifier.padding(end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // This source is separate from the capsule buttons', so the power button's focus
            // styling is independent of theirs.
            val powerInteractionSource = remember { MutableInteractionSource() }
            val isPowerFocused by powerInteractionSource.collectIsFocusedAsState()
            
            Box(
                modifier = Modifier
                    .size(36.dp)
                    .focusRequester(powerRequester)
                    .focusProperties {
                        // Up and Right are cancelled because power is the last item in the chain.
                        // Left leads back to settings.
                        canFocus = !focusLocked
                        up = FocusRequester.Cancel
                        left = settingsRequester
                        right = FocusRequester.Cancel
                    }
                    .onPreviewKeyEvent { event ->
                        if (event.type == KeyEventType.KeyDown) {
                            // Down is consumed even when `onContentDown` is null, so focus never
                            // leaves the power button downward on its own.
                            if (event.key == Key.DirectionDown) {
                                onContentDown?.invoke()
                                true
                            } else if (event.key == Key.DirectionLeft) {
                                // Unlike the pill and capsule handlers, this call is not wrapped
                                // in try/catch.
                                settingsRequester.requestFocus()
                                true
                            } else false
                        } else false
                    }
                    .clip(androidx.compose.foundation.shape.CircleShape)
                    .background(if (isPowerFocused) Color(0xFFE50914) else Color(0x33FFFFFF))
                    .border(
                        if (isPowerFocused) 2.dp else 1.dp,
                        if (isPowerFocused) Color.White else Color(0x28FFFFFF),
                        androidx.compose.foundation.shape.CircleShape
                    )
                    .tvFocusableClick(powerInteractionSource) {
                        // `onQuitClick` defaults to an empty lambda, so without a caller value a
                        // click does nothing.
                        onQuitClick()
                    },
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    imageVector = Icons.Default.PowerSettingsNew,
                    contentDescription = "Quitter l'application",
                    modifier = Modifier.size(19.dp),
                    tint = if (isPowerFocused) Color.White else Color(0xEEFFFFFF)
                )
            }
        }
    }
}

/**
 * This is the 34 dp round icon button used for search, favourites and settings. `selected` only
 * changes colours, and `enabled` only controls `canFocus`. The four focus parameters serve both as
 * `focusProperties` links and as explicit targets in the key handler.
 */
@Composable
private fun TopBarCapsuleIconBtn(
    icon: ImageVector,
    label: String,
    selected: Boolean = false,
    focusRequester: FocusRequester? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    focusUp: FocusRequester = FocusRequester.Default,
    focusDown: FocusRequester = FocusRequester.Default,
    focusLeft: FocusRequester = FocusRequester.Default,
    focusRight: FocusRequester = FocusRequester.Default,
    onDown: (() -> Unit)? = null,
    onClick: () -> Unit
) {
    // `isFocused` follows the same source that is handed to `tvFocusableClick` below.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // This uses the same priority as the pills: focused beats selected, which beats the idle
    // state. Unlike the pills, the tint stays AccentBlue on the white focused background.
    val bg = when {
        isFocused -> Color.White
        selected -> Color(0x38FFFFFF)
        else -> Color.Transparent
    }
    val contentTint = when {
        isFocused -> AccentBlue
        selected -> Color.White
        else -> Color(0xDDFFFFFF)
    }
    Box(
        modifier = modifier
            .size(34.dp)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .focusProperties {
                // When `enabled` is false, the button cannot take focus, although its key handler
                // and click modifier stay in place.
                canFocus = enabled
                up = focusUp
                down = focusDown
                left = focusLeft
                right = focusRight
            }
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown) {
                    // Down is consumed only when `onDown` is set. Otherwise the event falls
                    // through, and the `focusDown` link decides where focus goes.
                    if (event.key == Key.DirectionDown) {
                        if (onDown != null) {
                            onDown()
                            true
                        } else false
                    } else if (event.key == Key.DirectionLeft) {
                        // Only a real requester triggers an explicit `requestFocus`. `Default` and
                        // `Cancel` fall through to `focusProperties`, so a `Cancel` link, such as
                        // search's left link, leaves focus where it is.
                        if (focusLeft != FocusRequester.Default && focusLeft != FocusRequester.Cancel) {
                            try { focusLeft.requestFocus(); true } catch (e: Exception) { false }
                        } else false
                    } else if (event.key == Key.DirectionRight) {
                        // This mirrors the Left case. If the request throws, the event is not
                        // consumed, and the Right link in `focusProperties` is used instead.
                        if (focusRight != FocusRequester.Default && focusRight != FocusRequester.Cancel) {
                            try { focusRight.requestFocus(); true } catch (e: Exception) { false }
                        } else false
                    } else false
                } else false
            }
            .clip(androidx.compose.foundation.shape.CircleShape)
            .background(bg)
            .tvFocusableClick(interactionSource) { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // The label serves only as the icon's content description; no visible text is drawn.
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(17.dp),
            tint = contentTint
        )
    }
}
