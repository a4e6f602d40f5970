/*
 * Builds a no-argument callback for opening a series detail. When run, it saves the main list's
 * first visible index and scroll offset, and stores the "ser_wl_"-prefixed series key as both the
 * locked origin and the repository's last-focused id. It then publishes the series as the active
 * detail, and only after the origin is recorded. It makes the same writes as the card's onClick in
 * SeriesItemContent.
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
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String>
) : () -> Unit {

    override fun invoke() {

        savedScrollIndex.value =
            mainListState.firstVisibleItemIndex

        savedScrollOffset.value =
            mainListState.firstVisibleItemScrollOffset

        lockedOriginKey.value =
            "ser_wl_${series.id}"

        repository.lastFocusedSeriesId.value =
            "ser_wl_${series.id}"

        repository.activeSeriesDetail.value =
            series
    }
}
