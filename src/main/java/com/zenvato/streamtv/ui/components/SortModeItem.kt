/*
 * Settings row that cycles the default catalog sort through sortModes, keeping the selected index
 * in caller-owned state.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

@Composable
internal fun LazyItemScope.SortModeItem(
    sortModes: List<String>,
    subCategoryFirstItemRequester: FocusRequester,
    selectedSortIndex: MutableIntState,
    statusMessage: MutableState<String>
) {
    SettingsPillItem(
        title = "Tri par défaut des catalogues",
        subtitle = sortModes[selectedSortIndex.intValue],
        valueText = "Modifier",
        modifier = Modifier.focusRequester(subCategoryFirstItemRequester),
        onClick = {
            selectedSortIndex.intValue = (selectedSortIndex.intValue + 1) % sortModes.size
            statusMessage.value = "Tri : ${sortModes[selectedSortIndex.intValue]}"
        }
    )
}
