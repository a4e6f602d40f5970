/*
 * Draws the profiles and playback sources entry as a pill button with a fixed subtitle, and sets
 * the shared sub-category state to PROFILES_SOURCES on click.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class ProfilesSourcesItem(private val activeSubCategory: MutableState<SettingsSubCategory?>) {
    @Composable
    fun LazyItemScope.Content() {
        SettingsPillButton(
            title = "Profils & Sources de lecture",
            subtitle = "Gérer les profils, IPTV, Plex, USB  ›",
            onClick = {
                activeSubCategory.value = SettingsSubCategory.PROFILES_SOURCES
            }
        )
    }
}
