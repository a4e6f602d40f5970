/*
 * Action that resets a resume item through the repository and then opens it along the same route
 * the play action uses.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class ResumeItemRestartAction(
    private val repository: PlaylistRepository,
    private val resumeItem: ResumeWatchItem,
    private val onNavigateToPlayer: (String, String) -> Unit,
    private val handleOpenMovieDetail: (VodMovie) -> Unit,
    private val handleOpenSeriesDetail: (SeriesItem) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The reset is requested first, before any active-detail update or navigation callback
        // runs.
        repository.restartResumeItem(resumeItem)
        if (resumeItem.series != null) repository.activeSeriesDetail.value = resumeItem.series
        when {
            // The priority matches the play action: a non-blank URL, then movie, then series; with
            // no target only the reset and the series update take place.
            resumeItem.streamUrl.isNotBlank() -> onNavigateToPlayer(resumeItem.title, resumeItem.streamUrl)
            resumeItem.movie != null          -> handleOpenMovieDetail(resumeItem.movie)
            resumeItem.series != null         -> handleOpenSeriesDetail(resumeItem.series)
            else                              -> {}
        }
    }
}
