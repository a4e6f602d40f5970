/*
 * Builds the long-press context menu entry for one favorite series. Calling it stores a
 * ContextMenuTarget.Favorite in the shared contextMenuTarget state. That entry's open action hands
 * the series to the detail callback. Its remove action is a SeriesToggleAction built from the
 * repository and the favorite and watchlist list holders.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

internal class FavoriteSeriesContextAction(
    private val series: SeriesItem,
    private val onOpenSeriesDetail: (SeriesItem) -> Unit,
    private val repository: PlaylistRepository,
    private val favoriteSeries: State<List<SeriesItem>>,
    private val watchlistSeries: State<List<SeriesItem>>,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>
) : () -> Unit {
    override fun invoke() {
        // Writing the shared state is the only effect of a long press here. When series.rating is
        // null, the subtitle falls back to the fixed "8.2" text.
        contextMenuTarget.value = ContextMenuTarget.Favorite(
            id = series.id,
            title = series.name,
            subtitle = "Série • Note IMDb ${series.rating ?: "8.2"}",
            imageUrl = series.coverUrl,
            onOpen = com.zenvato.streamtv.ui.screens.favorites.OpenSeriesDetailAction(
                onOpenSeriesDetail,
                series
            ),
            onRemoveFavorite = com.zenvato.streamtv.ui.screens.favorites.SeriesToggleAction(
                repository,
                series,
                favoriteSeries,
                watchlistSeries
            )
        )
    }
}
