/*
 * Opens a movie's detail from a row while keeping what is needed to come back. Invoking it saves
 * the main list's scroll position, locks the origin focus key, records that key as last focused,
 * and publishes the movie as the active detail.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.MutableState
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class VodMovieOpenAction(
    private val mainListState: TvLazyListState,
    private val movie: VodMovie,
    private val repository: PlaylistRepository,
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String?>,
    private val originPrefix: String = "vod_top_",
) : () -> Unit {
    override fun invoke() {
        // The index plus the pixel offset pins down the exact scroll position.
        savedScrollIndex.value = mainListState.firstVisibleItemIndex
        savedScrollOffset.value = mainListState.firstVisibleItemScrollOffset
        // The origin key matches the focus key format, the row's prefix (vod_top_, vod_grid_) plus the movie id.
        lockedOriginKey.value = "$originPrefix${movie.id}"
        repository.lastFocusedMovieId.value = "$originPrefix${movie.id}"
        repository.activeMovieDetail.value = movie
    }
}
