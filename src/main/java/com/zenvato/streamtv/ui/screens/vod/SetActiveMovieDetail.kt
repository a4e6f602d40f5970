package com.zenvato.streamtv.ui.screens.vod

/**
 * Click action that makes [movie] the repository's active movie detail.
 */
internal class SetActiveMovieDetail(
    private val repository: com.zenvato.streamtv.data.repository.PlaylistRepository,
    private val movie: com.zenvato.streamtv.data.model.VodMovie,
) : Function0<Unit> {
    override fun invoke() {
        // Replaces the detail shown by the repository; the caller triggers no navigation itself.
        repository.activeMovieDetail.value = movie
    }
}
