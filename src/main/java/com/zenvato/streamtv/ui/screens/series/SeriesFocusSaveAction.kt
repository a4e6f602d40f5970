/*
 * Click handler for a favorite series card: saves the main list's scroll index and offset, locks
 * and records the card's "ser_fav_" key, and publishes the series as the active detail.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class SeriesFocusSaveAction(
    private val mainListState: TvLazyListState,
    private val series: SeriesItem,
    private val repository: PlaylistRepository,
    private val savedScrollIndexState: MutableState<Int>,
    private val savedScrollOffsetState: MutableState<Int>,
    private val lockedOriginKeyState: MutableState<String>,
) : Function0<Unit> {
    override fun invoke() {
        savedScrollIndexState.value = mainListState.firstVisibleItemIndex
        savedScrollOffsetState.value = mainListState.firstVisibleItemScrollOffset
        // This key format must match FavoriteSeriesSelectAction and the comparison in
        // SeriesPosterItemContent, or the restored focus will not find the card.
        lockedOriginKeyState.value = "ser_fav_${series.id}"
        repository.lastFocusedSeriesId.value = "ser_fav_${series.id}"
        repository.activeSeriesDetail.value = series
    }
}
