/*
 * Renders one theme pill per lazy-list index. The theme equal to BrandThemeState.currentTheme is
 * labelled active, and the sub-category focus requester is attached only to the first declared
 * OrigamiBrandTheme constant.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.theme.BrandThemeState
import com.zenvato.streamtv.ui.theme.OrigamiBrandTheme

class SettingsPillItemContent(
    private val items: List<OrigamiBrandTheme>,
    private val subCategoryFirstItemRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val statusMessage: MutableState<String>
) : @Composable (LazyItemScope, Int) -> Unit {
    
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val theme = items[index]
        val isSelected = BrandThemeState.currentTheme == theme
        // The click action is remembered keyed on repository and theme, so it is recreated only
        // when one of those changes.
        SettingsPillItem(
            theme.label,
            theme.subtitle,
            if (isSelected) "ACTIF" else "Choisir",
            isSelected,
            theme.primary,
            if (theme == OrigamiBrandTheme.values().first()) {
                // This matches by enum declaration order, not by position in items, so reordering
                // or filtering items can move the requester or leave it unattached.
                Modifier.focusRequester(subCategoryFirstItemRequester)
            } else {
                Modifier
            },
            remember(repository, theme) { ThemeSelectAction(repository, theme, statusMessage) }
        )
    }
}
