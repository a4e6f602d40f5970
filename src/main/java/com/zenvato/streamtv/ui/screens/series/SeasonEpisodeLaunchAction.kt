/*
 * Wraps the play action for an episode in the selected season as a no-argument callback. When
 * invoked, it forwards every stored field unchanged to playSeasonEpisode.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository

internal class SeasonEpisodeLaunchAction(
    private val repository: PlaylistRepository,
    private val youtubeTrailerRaw: String,
    private val selectedSeason: Pair<String, List<SeriesEpisode>>,
    private val episodeList: List<SeriesEpisode>,
    private val episode: SeriesEpisode,
    private val series: SeriesItem,
    private val onPlay: (com.zenvato.streamtv.data.model.PlaylistItem, List<com.zenvato.streamtv.data.model.PlaylistItem>) -> Unit,
    private val title: String,
    private val trailerToast: MutableState<String?>,
) : () -> Unit {
    /**
     * selectedSeason must be non-null here, so a caller holding a nullable season pair has to
     * resolve it before building this action. The result of playSeasonEpisode is returned, so it
     * must be Unit.
     */
    override fun invoke() = playSeasonEpisode(
        repository = repository,
        youtubeTrailerRaw = youtubeTrailerRaw,
        selectedSeason = selectedSeason,
        episodeList = episodeList,
        episode = episode,
        series = series,
        onPlay = onPlay,
        title = title,
        trailerToast = trailerToast,
    )
}
