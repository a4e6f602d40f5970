/*
 * Renders the series section of the search results inside a lazy list item: a header with the
 * series count, then a horizontal row of poster cards. Each card decides whether it owns
 * resultsFocusRequester, which is the card to restore after returning or the section's first card
 * when no channels or movies are listed. When this is the last section, focus cannot move down.
 * Clicking a card hides the soft keyboard before opening the series detail.
 */
package com.zenvato.streamtv.ui.components

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

@Composable
internal fun LazyItemScope.SeriesRowItem(
    filteredSeries: List<SeriesItem>,
    isSeriesLast: Boolean,
    lastSelectedItemId: String?,
    filteredChannels: List<MediaItem>,
    filteredMovies: List<VodMovie>,
    favoriteSeriesState: androidx.compose.runtime.State<List<SeriesItem>>,
    watchlistSeriesState: androidx.compose.runtime.State<List<SeriesItem>>,
    keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
    imm: android.view.inputmethod.InputMethodManager?,
    view: View,
    onOpenSeriesDetail: (SeriesItem) -> Unit,
    resultsFocusRequester: FocusRequester,
) {
    Text(
        text = "Séries (${filteredSeries.size})",
        color = Color.White,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(Modifier.height(10.dp))
    // Cancelling down on the row as well as on each card keeps D-pad focus inside the last
    // section.
    LazyRow(
        modifier = Modifier.then(
            if (isSeriesLast) Modifier.focusProperties { down = FocusRequester.Cancel } else Modifier
        ),
        horizontalArrangement = Arrangement.spacedBy(14.dp)
    ) {
        // Keys come from the series id, so filteredSeries must not hold two items with the same
        // id.
        itemsIndexed(filteredSeries, key = { _, s -> "sr_${s.id}" }) { seriesIndex, item ->
            val shouldFocus = if (lastSelectedItemId != null) {
                // If no series id matches lastSelectedItemId, no card in this row gets the focus
                // requester.
                item.id == lastSelectedItemId
            } else {
                // For example, with no channels, no movies and three series, only index 0 gets the
                // focus requester.
                filteredChannels.isEmpty() && filteredMovies.isEmpty() && seriesIndex == 0
            }
            TvPosterCard(
                title = item.name,
                imageUrl = item.coverUrl,
                rating = item.rating,
                isFavorite = (favoriteSeriesState.value + watchlistSeriesState.value).any { 
                    // A series counts as favourite on any match over both lists: same id, same
                    // non-null seriesIdInt, or the same name ignoring case.
                    it.id == item.id || 
                    (item.seriesIdInt != null && it.seriesIdInt == item.seriesIdInt) ||
                    it.name.equals(item.name, ignoreCase = true) 
                },
                width = 130.dp,
                height = 190.dp,
                modifier = Modifier.then(if (shouldFocus) Modifier.focusRequester(resultsFocusRequester) else Modifier)
                    .focusProperties {
                        // Segura o foco nas bordas: abaixo na última secção, à direita no último card
                        if (isSeriesLast) down = FocusRequester.Cancel
                        // With a single series, lastIndex is 0, so that one card blocks right as
                        // well.
                        if (seriesIndex == filteredSeries.lastIndex) right = FocusRequester.Cancel
                    },
                onClick = {
                    keyboardController?.hide()
                    imm?.hideSoftInputFromWindow(view.windowToken, 0)
                    onOpenSeriesDetail(item)
                }
            )
        }
    }
}
