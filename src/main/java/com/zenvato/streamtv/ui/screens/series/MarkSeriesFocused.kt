/*
 * Card focus callback that stores the focused series in the repository under a grid key and then
 * notifies the caller, unless one of three guard states says to ignore it.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class MarkSeriesFocused(
    private val repository: PlaylistRepository,
    private val series: SeriesItem,
    private val onCardFocused: (SeriesItem) -> Unit,
    private val selectedSeries: State<SeriesItem?>,
    private val wasSeriesDetailOpen: MutableState<Boolean>,
    private val isRestoringFocus: MutableState<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        // Ignore focus changes while a detail is shown, right after it closed or during focus restoration
        if (selectedSeries.value != null || wasSeriesDetailOpen.value || isRestoringFocus.value) return
        // The "ser_grid_" prefix differs from the "top_" keys of the popular row, so the same
        // series id gives a different stored key in each place.
        repository.lastFocusedSeriesId.value = "ser_grid_${series.id}"
        onCardFocused(series)
    }
}
