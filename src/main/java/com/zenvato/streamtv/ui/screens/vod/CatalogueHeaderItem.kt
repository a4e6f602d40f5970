/*
 * Draws the catalogue header as one item of a TV lazy list, with the category name, the current
 * movie count and a 14 dp gap after it.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.ui.screens.home.SectionHeader

// Section header above the main aligned media grid
class CatalogueHeaderItem(
    private val currentCategoryName: String,
    private val movies: State<List<VodMovie>>,
) {
    @Composable
    operator fun TvLazyListItemScope.invoke() {
        // Reading movies.value here makes the header recompose when the list changes. For category
        // Action with 3 movies, the text reads "Catalogue Action (3 films)".
        SectionHeader("Catalogue " + currentCategoryName + " (" + movies.value.size + " films)")
        Spacer(Modifier.height(14.dp))
    }
}
