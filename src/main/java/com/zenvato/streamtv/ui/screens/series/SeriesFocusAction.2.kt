/*
 * On card focus, stores the series id with the ser_top_ prefix as the repository's last-focused
 * id, then passes the series to onCardFocused.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class SeriesFocusAction(
    private val repository: PlaylistRepository,
    private val series: SeriesItem,
    private val onCardFocused: (SeriesItem) -> Unit,
) : () -> Unit {
    override fun invoke() {
        repository.lastFocusedSeriesId.value = "ser_top_${series.id}"
        onCardFocused(series)
    }
}
