/*
 * Opens a movie's detail from Home after saving where Home was scrolled and which card held focus.
 * Those saved values let Home scroll back and refocus that card on return.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class HeroMovieOpenAction(
    private val homeListState: TvLazyListState,
    private val repository: PlaylistRepository,
    private val movie: VodMovie,
    private val idKey: String,
    private val handleOpenMovieDetail: (VodMovie) -> Unit,
    private val savedHomeScrollIndex: MutableState<Int>,
    private val savedHomeScrollOffset: MutableState<Int>
) : Function0<Unit> {
    override fun invoke() {
        // Read before handleOpenMovieDetail, while the list still shows Home's current position;
        // index and offset together restore the exact scroll.
        savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
        savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
        // Remember the focused card so Home can restore focus on return.
        repository.lastFocusedMovieId.value = "home_trend_${movie.id}"
        repository.lastFocusedHomeItemId.value = idKey
        // Called last, so the saved scroll and focus keys are already set when detail opens.
        handleOpenMovieDetail(movie)
    }
}
