/*
 * Builds the header text from the category name and the current list size, then adds a fixed 14 dp
 * gap below it.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.ui.screens.home.SectionHeader

// Header above the full catalogue grid, with the number of series.
@Composable
internal fun TvLazyListItemScope.CatalogueHeaderItem(
    currentCategoryName: String,
    seriesList: State<List<SeriesItem>>,
) {
    // Reading seriesList.value here makes the count follow the state: a category "Drama" holding
    // 42 items gives "Catalogue Drama (42 séries)".
    val sectionHeaderText =
        "Catalogue $currentCategoryName (${seriesList.value.size} séries)"
    SectionHeader(sectionHeaderText)
    Spacer(modifier = Modifier.height(14.dp))
}
