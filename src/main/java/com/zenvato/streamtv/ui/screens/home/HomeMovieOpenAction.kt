/*
 * Opens a movie's detail screen from the home list. It first saves the list's scroll position and
 * the focused card ids, so the home screen can restore them.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

class HomeMovieOpenAction(
    private val homeListState: TvLazyListState,
    private val repository: PlaylistRepository,
    private val movie: VodMovie,
    private val idKey: String,
    private val handleOpenMovieDetail: (VodMovie) -> Unit,
    private val savedHomeScrollIndex: MutableState<Int>,
    private val savedHomeScrollOffset: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        // Both the index and the pixel offset are needed to return to the exact scroll position,
        // and both are read before handleOpenMovieDetail runs.
        savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
        savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
        repository.lastFocusedMovieId.value = "home_rec_${movie.id}"
        repository.lastFocusedHomeItemId.value = idKey
        handleOpenMovieDetail(movie)
    }
}
