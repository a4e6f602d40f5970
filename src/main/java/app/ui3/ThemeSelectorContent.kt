/*
 * Draws one focusable card per theme in a FlowRow and skips ThemeColor.LIVE when hidesLiveTheme
 * says to. Each card maps its enum ordinal to one of five passed-in requesters. Its focus
 * properties link left and right to the neighbouring visible cards and up to backFocus. Gaining
 * focus writes the theme to focusedTheme, and a click writes it to selectedTheme. The card's own
 * focus state and the selection choose its colours, border and font weight, and focus takes
 * precedence.
 */
package app.ui3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.ui.modifier.tvClickable
import app.ui.theme.accentColor

/**
 * Content of the theme screen's FlowRow: one selectable card per theme.
 * [ThemeColor.LIVE] is left out when [hidesLiveTheme] says so for [settingsState].
 *
 * On [isCompact] the cards are denser and use a smaller font.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.ThemeSelectorContent(
    settingsState: MutableState<*>,
    firstFocus: FocusRequester,
    secondFocus: FocusRequester,
    thirdFocus: FocusRequester,
    fourthFocus: FocusRequester,
    fifthFocus: FocusRequester,
    isCompact: Boolean,
    selectedTheme: MutableState<ThemeColor>,
    backFocus: FocusRequester,
    focusedTheme: MutableState<ThemeColor?>
) {
    // focusProperties repeats this same filter, so the cards that are drawn and the left/right
    // links are built from the same list.
    val themes = ThemeColor.values().filter { !hidesLiveTheme(settingsState) || it != ThemeColor.LIVE }
    themes.forEach { theme ->
        val selected = selectedTheme.value == theme
        // Keyed on theme so each card keeps its own source; its focus state drives all the styling
        // below.
        val interactionSource = remember(theme) { MutableInteractionSource() }
        val isFocused by interactionSource.collectIsFocusedAsState()
        // Each card keeps the requester of its position in the enum
        val requester = when (theme.ordinal) {
            // Ordinals above 4 throw, so a sixth enum value needs another requester. When LIVE is
            // hidden, its requester simply stays unattached.
            0 -> firstFocus
            1 -> secondFocus
            2 -> thirdFocus
            3 -> fourthFocus
            4 -> fifthFocus
            else -> throw NoWhenBranchMatchedException()
        }
        // Focus wins over selection: a focused card that is also selected is white with black
        // text, not the accent colour.
        val backgroundColor = when {
            isFocused -> Color.White
            selected -> accentColor()
            else -> Color(0x22FFFFFF)
        }
        val textColor = when {
            isFocused -> Color.Black
            selected -> Color.White
            else -> Color(0xCCFFFFFF)
        }
        val border = when {
            isFocused -> BorderStroke(2.dp, Color.White)
            selected -> BorderStroke(1.5.dp, Color.White.copy(alpha = 0.8f))
            else -> BorderStroke(1.dp, Color(0x33FFFFFF))
        }
        Box(
            modifier = Modifier
                .focusRequester(requester)
                .focusProperties {
                    val requesters = listOf(firstFocus, secondFocus, thirdFocus, fourthFocus, fifthFocus)
                    val visible = ThemeColor.values().filter { !hidesLiveTheme(settingsState) || it != ThemeColor.LIVE }
                    // Neighbours are found by position in the visible list but looked up by
                    // ordinal. For example, if LIVE were ordinal 2 and hidden, the card at ordinal
                    // 1 would get fourthFocus on its right.
                    val position = visible.indexOf(theme)
                    up = backFocus
                    // At either end getOrNull returns null, and Cancel keeps focus from leaving
                    // the row sideways.
                    left = visible.getOrNull(position - 1)?.let { requesters[it.ordinal] } ?: FocusRequester.Cancel
                    right = visible.getOrNull(position + 1)?.let { requesters[it.ordinal] } ?: FocusRequester.Cancel
                }
                .clip(RoundedCornerShape(20.dp))
                .background(backgroundColor)
                .border(border, RoundedCornerShape(20.dp))
                .onFocusChanged {
                    // Only gaining focus writes here; losing focus leaves the last theme in
                    // focusedTheme.
                    if (it.isFocused) {
                        focusedTheme.value = theme
                    }
                }
                .tvClickable(interactionSource, onClick = { selectedTheme.value = theme })
                .padding(
                    horizontal = if (isCompact) 16.dp else 22.dp,
                    vertical = if (isCompact) 7.dp else 9.dp
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = theme.label,
                color = textColor,
                fontSize = (if (isCompact) 13 else 15).sp,
                fontWeight = if (isFocused || selected) FontWeight.Bold else FontWeight.Normal
            )
        }
    }
}
