/*
 * Shows a settings row that summarizes how many categories are hidden by hand, observing the
 * repository's hidden ID collection. Clicking it opens the category filter dialog by setting the
 * shared flag it receives.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import com.zenvato.streamtv.data.repository.PlaylistRepository

class CategoryFilterItem(
    private val repository: PlaylistRepository,
    private val showCategoryFilterDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        val hiddenIds = repository.hiddenCategoryIds.collectAsState()
        // An empty collection gives the all-visible text; for example, three hidden IDs read "3
        // catégorie(s) masquée(s) manuellement".
        val description = if (hiddenIds.value.isEmpty()) {
            "Toutes les catégories sont visibles (Direct, Films, Séries)"
        } else {
            "${hiddenIds.value.size} catégorie(s) masquée(s) manuellement"
        }

        SettingsPillItem(
            label = "Filtrer & Personnaliser les catégories",
            description = description,
            badge = "Gérer",
            onClick = { showCategoryFilterDialog.value = true }
        )
    }
}
