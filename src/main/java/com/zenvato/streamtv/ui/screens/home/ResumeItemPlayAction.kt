/*
 * Click action for a resume item that either starts playback directly or opens the matching detail
 * screen.
 */
package com.zenvato.streamtv.ui.screens.home

import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class ResumeItemPlayAction(
    private val resumeItem: ResumeWatchItem,
    private val repository: PlaylistRepository,
    private val onNavigateToPlayer: (String, String) -> Unit,
    private val handleOpenMovieDetail: (VodMovie) -> Unit,
    private val handleOpenSeriesDetail: (SeriesItem) -> Unit
) : () -> Unit {
    override fun invoke() {
        // The series is set as the active detail before branching, even when the stream URL wins
        // and the player opens.
        if (resumeItem.series != null) repository.activeSeriesDetail.value = resumeItem.series
        when {
            // Branch order sets the priority: a non-blank URL plays, else movie detail, else
            // series detail; an item with none of these does nothing.
            resumeItem.streamUrl.isNotBlank() -> onNavigateToPlayer(resumeItem.title, resumeItem.streamUrl)
            resumeItem.movie != null          -> handleOpenMovieDetail(resumeItem.movie)
            resumeItem.series != null         -> handleOpenSeriesDetail(resumeItem.series)
            else                              -> {}
        }
    }
}
