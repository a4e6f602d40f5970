/*
 * Adds a related-series section to a lazy list. The section has a bold white heading, spacers and
 * a horizontal LazyRow of poster cards. Focus rules keep D-pad navigation from leaving the row
 * downwards or past its last card. Clicking a card passes that series to onSeriesClick, which
 * stores it in the repository's activeSeriesDetail.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard
import com.zenvato.streamtv.ui.theme.TvTypography

    private fun LazyListScope.relatedSeriesRow(
        relatedSeries: List<SeriesItem>,
        repository: PlaylistRepository,
    ) {
        // The whole section is one list item, so the heading and the row scroll together. If
        // relatedSeries is empty, the heading still shows above an empty row.
        item {
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = "Titres similaires dans cette catégorie",
                style = TvTypography.titleMedium,
                color = Color.White,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(12.dp))
            LazyRow(
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                // Focus must not leave the row downwards.
                modifier = Modifier.focusProperties {
                    down = FocusRequester.Cancel
                },
            ) {
                // itemsIndexed supplies the position needed to find the last card. For a list of
                // 5, only idx 4 equals lastIndex.
                itemsIndexed(relatedSeries) { idx, item ->
                    TvPosterCard(
                        title = item.name,
                        imageUrl = item.coverUrl,
                        rating = item.rating,
                        width = 138.dp,
                        height = 198.dp,
                        modifier = Modifier.focusProperties {
                            // Cancelling right only on the last card stops focus at the row's end,
                            // while the earlier cards still move right normally.
                            if (idx == relatedSeries.lastIndex) {
                                right = FocusRequester.Cancel
                            }
                        },
                        onClick = { onSeriesClick(repository, item) },
                    )
                }
            }
        }
    }

/** Opens the clicked series' detail, as SeriesScreen's cards do. */
private fun onSeriesClick(repository: PlaylistRepository, series: SeriesItem) {
    // Assigning the value replaces any series held before.
    repository.activeSeriesDetail.value = series
}
