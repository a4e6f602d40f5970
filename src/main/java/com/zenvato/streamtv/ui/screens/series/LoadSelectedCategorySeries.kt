/*
 * Loads series for the category id held by the state at call time; the value is read once, not
 * observed.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.State
import com.zenvato.streamtv.data.repository.PlaylistRepository

suspend fun loadSelectedCategorySeries(
    repository: PlaylistRepository,
    selectedCategoryIdState: State<String>,
) {
    repository.loadSeries(selectedCategoryIdState.value)
}
