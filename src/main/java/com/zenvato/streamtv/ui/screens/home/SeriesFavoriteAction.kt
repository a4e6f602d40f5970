/*
 * Acts as a no-argument long-press action that stores a Favorite context-menu target for one
 * series in the shared menu state.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.SeriesItem

internal class SeriesFavoriteAction(
    private val series: SeriesItem,
    private val handleOpenSeriesDetail: (SeriesItem) -> Unit,
    private val repository: com.zenvato.streamtv.data.repository.PlaylistRepository,
    private val contextMenuTarget: androidx.compose.runtime.MutableState<com.zenvato.streamtv.ui.components.ContextMenuTarget?>,
) : Function0<Unit> {
    override fun invoke() {
        // The two lambdas open the detail and toggle the favorite. Neither runs until the menu
        // invokes it.
        contextMenuTarget.value = (
            com.zenvato.streamtv.ui.components.ContextMenuTarget.Favorite(
                series.id, series.name, "Série • Favorite", series.coverUrl,
                { handleOpenSeriesDetail(series) },
                { repository.toggleFavoriteSeries(series) }
            )
        )
    }
}
