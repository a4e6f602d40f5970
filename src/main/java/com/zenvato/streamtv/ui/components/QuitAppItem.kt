/*
 * Draws the quit entry as a destructive pill button that runs the supplied onQuitApp callback on
 * click and keeps focus from moving below it.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties

class QuitAppItem(private val onQuitApp: () -> Unit) {
    @Composable
    fun LazyItemScope.Content() {
        SettingsPillButton(
            title = "Quitter l'application",
            subtitle = "Éteindre  ⏻",
            isDestructive = true,
            // Last item: focus must not move further down
            modifier = Modifier.focusProperties {
                // FocusRequester.Cancel ends the down-key focus search at this button, so pressing
                // down does nothing here.
                down = FocusRequester.Cancel
            },
            onClick = onQuitApp
        )
    }
}
