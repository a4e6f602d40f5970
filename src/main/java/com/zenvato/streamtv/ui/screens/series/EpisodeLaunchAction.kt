/*
 * Wraps one episode's launch as a no-argument callback, so a click handler can hold a ready object
 * instead of a new lambda. When invoked, it passes every stored value to launchEpisode.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class EpisodeLaunchAction(
    private val repository: PlaylistRepository,
    private val list: List<SeriesEpisode>,
    private val episode: SeriesEpisode,
    private val item: SeriesItem,
    private val youtubeTrailerRaw: String,
    private val onPlay: (com.zenvato.streamtv.data.model.PlaylistItem, List<com.zenvato.streamtv.data.model.PlaylistItem>) -> Unit,
    private val title: String,
    private val trailerToast: MutableState<String?>,
) : () -> Unit {
    /**
     * The constructor field item is forwarded as the series argument. The result of launchEpisode
     * is returned unchanged, so it must be Unit to match the function type.
     */
    override fun invoke() = launchEpisode(
        repository = repository,
        list = list,
        episode = episode,
        series = item,
        onPlay = onPlay,
        youtubeTrailerRaw = youtubeTrailerRaw,
        trailerToast = trailerToast,
        title = title,
    )
}
