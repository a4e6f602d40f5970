/*
 * Draws the preferences and parental-control entry in a lazy list, whose subtitle tells whether
 * adult categories are hidden, and sets the shared sub-category state to PREFERENCES_PARENTAL on
 * click.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState

import com.zenvato.streamtv.data.repository.PlaylistRepository

class PreferencesItem(
    private val repository: PlaylistRepository,
    private val activeSubCategory: MutableState<SettingsSubCategory?>
) {
    @Composable
    fun LazyItemScope.Content() {
        // collectAsState is called with no initial value, so hideAdultCategories is a StateFlow,
        // and each change to it recomposes the subtitle.
        val hideAdult = repository.hideAdultCategories.collectAsState()

        SettingsPillButton(
            title = "Préférences & Contrôle Parental",
            subtitle = if (hideAdult.value) "Contenus +18 masqués  ›" else "Personnaliser  ›",
            onClick = {
                activeSubCategory.value = SettingsSubCategory.PREFERENCES_PARENTAL
            }
        )
    }
}
