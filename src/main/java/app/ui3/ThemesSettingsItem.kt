/*
 * Shows the theme entry in settings. When locked, it shows a lock and a click calls onLockedClick.
 * Otherwise it shows the current theme's name and a click sets showThemes to true. The given
 * requester is attached so callers can move focus to this row.
 */
package app.ui3

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.ui.theme.currentTheme

/** Settings entry that shows the current theme, or a lock when [isLocked]. */
@Composable
internal fun LazyItemScope.ThemesSettingsItem(
    isLocked: Boolean,
    focusRequester: FocusRequester,
    showThemes: MutableState<Boolean>,
    onLockedClick: () -> Unit
) {
    val theme = currentTheme()
    val title = SettingsEntry.APPEARANCE_THEMES.title()
    val value = if (isLocked) "\ud83d\udd12" else theme.name + "  \u203a"
    SettingsRow(
        title,
        value,
        modifier = Modifier.focusRequester(focusRequester),
        onClick = {
            if (isLocked) {
                // The locked path changes no state here; what happens next is left to the caller.
                onLockedClick()
            } else {
                showThemes.value = true
            }
        }
    )
}
