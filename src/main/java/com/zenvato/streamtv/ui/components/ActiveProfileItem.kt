/*
 * Shows a settings row naming the active profile; clicking it sets the shared
 * showProfileSwitchDialog flag so the caller can open the profile switch dialog, and its focus
 * links send Up to starFocusRequester.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import com.zenvato.streamtv.data.model.UserProfile

/**
 * Active profile display item with switch button.
 *
 * Extracted from the item lambda in `SettingsSheetAppleTV` — same body.
 */
@Composable
internal fun LazyItemScope.ActiveProfileItem(
    firstItemFocusRequester: FocusRequester,
    activeProfile: State<UserProfile?>,
    starFocusRequester: FocusRequester,
    showProfileSwitchDialog: MutableState<Boolean>
) {
    // Falls back to a fixed placeholder name when no profile is active, so the row still has a
    // label.
    val activeName = activeProfile.value?.name ?: "Aucun"
    val profile = activeProfile.value
    // A kids profile gets an extra suffix after its name; a null or non-kids profile gets none.
    val label = "Profil actif : $activeName${if (profile != null && profile.isKids) " (Enfants)" else ""}"

    SettingsPillButton(
        title = label,
        actionLabel = "Changer  \u203a",
        isDestructive = false,
        modifier = Modifier
            .focusRequester(firstItemFocusRequester)
            .focusProperties {
                up = starFocusRequester
                // Left and right are cancelled, so horizontal D-pad presses cannot move focus out
                // of this row.
                left = FocusRequester.Cancel
                right = FocusRequester.Cancel
            },
        onClick = {
            showProfileSwitchDialog.value = true
        }
    )
}
