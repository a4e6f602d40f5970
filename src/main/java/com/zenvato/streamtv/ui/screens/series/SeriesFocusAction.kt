/*
 * Builds a callback that writes this series' "ser_wl_"-prefixed key as the repository's
 * last-focused id, then passes the series to onCardFocused, as the card's onFocus does.
 */
package com.zenvato.streamtv.ui.screens.series

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class SeriesFocusAction(
    private val repository: PlaylistRepository,
    private val series: SeriesItem,
    private val onCardFocused: (SeriesItem) -> Unit
) : () -> Unit {

    override fun invoke() {

        repository.lastFocusedSeriesId.value =
            "ser_wl_${series.id}"

        onCardFocused(series)
    }
}
