/*
 * Callable that, for one series, calls the repository toggle for each of the favorite and
 * watchlist lists that currently contains it.
 */
package com.zenvato.streamtv.ui.screens.favorites

import androidx.compose.runtime.State
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class SeriesToggleAction(
    private val repository: PlaylistRepository,
    private val series: SeriesItem,
    private val favoriteSeries: State<List<SeriesItem>>,
    private val watchlistSeries: State<List<SeriesItem>>,
) : () -> Unit {
    override fun invoke() {
        // Membership is checked by id when the action runs, and a series in neither list causes no
        // repository call.
        if (favoriteSeries.value.any { it.id == series.id })
            repository.toggleFavoriteSeries(series)
        if (watchlistSeries.value.any { it.id == series.id })
            repository.toggleWatchlistSeries(series)
    }
}
