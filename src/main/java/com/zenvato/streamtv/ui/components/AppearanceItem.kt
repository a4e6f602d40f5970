/*
 * Draws the appearance settings entry as a pill button in a lazy list, showing the current theme
 * label from BrandThemeState as its subtitle and setting the shared sub-category state to
 * APPEARANCE_THEMES on click.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.ui.theme.BrandThemeState

class AppearanceItem(private val activeSubCategory: MutableState<SettingsSubCategory?>) {
    @Composable
    fun LazyItemScope.Content() {
        SettingsPillButton(
            title = "Apparence & Thèmes",
            subtitle = "${BrandThemeState.currentTheme.label}  ›",
            onClick = {
                activeSubCategory.value = SettingsSubCategory.APPEARANCE_THEMES
            }
        )
    }
}
