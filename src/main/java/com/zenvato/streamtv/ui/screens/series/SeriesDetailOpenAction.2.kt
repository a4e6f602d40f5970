/*
 * Opens a series' detail view. It first saves the main list's first visible item and its scroll
 * offset, locks the origin key, and records the card as last focused. It then publishes the series
 * as the repository's active detail.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class SeriesDetailOpenAction(
    private val mainListState: TvLazyListState,
    private val series: SeriesItem,
    private val repository: PlaylistRepository,
    private val savedScrollIndexState: MutableState<Int>,
    private val savedScrollOffsetState: MutableState<Int>,
    private val lockedOriginKeyState: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        setSavedScrollIndex(savedScrollIndexState, mainListState.firstVisibleItemIndex)
        setSavedScrollOffset(savedScrollOffsetState, mainListState.firstVisibleItemScrollOffset)
        // Both the origin key and the last-focused id use the ser_top_ prefix plus the series id,
        // matching the id that SeriesFocusAction stores.
        setLockedOriginKey(lockedOriginKeyState, "ser_top_${series.id}")
        repository.lastFocusedSeriesId.value = "ser_top_${series.id}"
        repository.activeSeriesDetail.value = series
    }
}
