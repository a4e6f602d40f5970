/*
 * Opens the context menu for a watchlisted series by writing a Favorite target into the shared
 * menu state. The target's open action shows the series detail, and its remove action toggles the
 * series in the repository watchlist. The target captures the series, the callback and the
 * repository when the action runs.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget

internal class SeriesContextMenuAction(
    private val series: SeriesItem,
    private val handleOpenSeriesDetail: (SeriesItem) -> Unit,
    private val repository: PlaylistRepository,
    private val contextMenuTarget: MutableState<ContextMenuTarget?>
) : Function0<Unit>{
    override fun invoke() {
        // Assigning a new value replaces any target that is already set.
        contextMenuTarget.value = ContextMenuTarget.Favorite(
            id = series.id,
            title = series.name,
            subtitle = "Série • Ma Liste",
            imageUrl = series.coverUrl,
            onOpen = { handleOpenSeriesDetail(series) },
            onRemoveFavorite = {
                repository.toggleWatchlistSeries(series)
            }
        )
    }
}
