/*
 * Callable that runs when a VOD movie gains focus. It snapshots the main list's scroll position,
 * writes the movie's grid key to both the local lock and the repository, and publishes the movie
 * as the active detail.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

class VodMovieFocusAction(
    private val mainListState: TvLazyListState,
    private val movie: VodMovie,
    private val repository: PlaylistRepository,
    private val savedScrollIndexDelegate: MutableState<Int>,
    private val savedScrollOffsetDelegate: MutableState<Int>,
    private val lockedOriginKeyDelegate: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // Index and pixel offset are saved as a pair because neither one alone pins down the
        // scroll position.
        savedScrollIndexDelegate.value = mainListState.firstVisibleItemIndex
        savedScrollOffsetDelegate.value = mainListState.firstVisibleItemScrollOffset
        lockedOriginKeyDelegate.value = "vod_grid_${movie.id}"
        repository.lastFocusedMovieId.value = "vod_grid_${movie.id}"
        repository.activeMovieDetail.value = movie
    }
}
