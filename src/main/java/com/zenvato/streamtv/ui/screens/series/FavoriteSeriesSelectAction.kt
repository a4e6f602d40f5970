/*
 * Runs when a favorite series card gains focus: stores the card's key in the repository, then
 * passes the series to the caller's focus callback.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class FavoriteSeriesSelectAction(
    private val repository: PlaylistRepository,
    private val series: SeriesItem,
    private val onCardFocused: (SeriesItem) -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        repository.lastFocusedSeriesId.value = "ser_fav_${series.id}"
        onCardFocused(series)
    }
}
