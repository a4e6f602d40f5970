/*
 * Serves as a no-argument callback that saves the grid's current scroll position into the given
 * state holders and sends the chosen series to the repository.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

private class SeriesItemFocusAction(
    private val mainListState: TvLazyListState,
    private val series: SeriesItem,
    private val repository: PlaylistRepository,
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        markSeriesFocused()
    }

    // Remembers the grid scroll position and the focused series before opening its detail
    fun markSeriesFocused() {
        // Index and offset are kept together, since the first visible index alone cannot restore
        // the exact scroll position.
        savedScrollIndex.value = mainListState.firstVisibleItemIndex
        savedScrollOffset.value = mainListState.firstVisibleItemScrollOffset
        // Both assignments use the same id-based string, so the local lock and the repository name
        // the same grid item.
        lockedOriginKey.value = "ser_grid_${series.id}"
        repository.lastFocusedSeriesId.value = "ser_grid_${series.id}"
        repository.activeSeriesDetail.value = series
    }
}
