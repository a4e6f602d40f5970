/*
 * Bundles every input of the series detail screen into one object that serves as a LazyListScope
 * content lambda. Invoking it forwards all fields unchanged, together with the scope, to
 * buildSeriesDetailContent, which emits the items. Plain values such as isInWatchlist, episodes
 * and isTrailerAvailable are fixed when the object is constructed. The State and MutableState
 * holders are passed through as the holder objects themselves.
 */
package com.zenvato.streamtv.ui.screens.series

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import kotlinx.coroutines.CoroutineScope

/**
 * selectedSeason is nullable here, while SeasonEpisodeLaunchAction takes a non-null pair, so a
 * null value must be handled before that action can be built from it.
 */
internal class SeriesDetailListBuilder(
    private val seasons: List<String>,
    private val episodes: List<SeriesEpisode>,
    private val seriesTitle: String,
    private val seriesPoster: String,
    private val seriesBackdrop: String?,
    private val seasonLabel: String,
    private val genre: String,
    private val year: String?,
    private val rating: String?,
    private val synopsis: String?,
    private val isInWatchlist: Boolean,
    private val spacing: Dp,
    private val playFocusRequester: FocusRequester,
    private val episode: SeriesEpisode,
    private val repository: PlaylistRepository,
    private val selectedSeason: Pair<String, List<SeriesEpisode>>?,
    private val episodeList: List<SeriesEpisode>,
    private val series: SeriesItem,
    private val onPlay: (com.zenvato.streamtv.data.model.PlaylistItem, List<com.zenvato.streamtv.data.model.PlaylistItem>) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val youtubeTrailerRaw: String,
    private val trailerToast: MutableState<String?>,
    private val isTrailerAvailable: Boolean,
    private val watchlistFocusRequester: FocusRequester,
    private val selectedSeasonKey: MutableState<String?>,
    private val expanded: MutableState<Boolean>,
    private val seasonCount: State<Int>,
    private val isLoading: MutableState<Boolean>,
    private val episodesState: State<List<SeriesEpisode>>,
    private val details: SeriesInfoDetails?,
    private val errorState: MutableState<String?>,
) : (LazyListScope) -> Unit {
    // Each call emits the content into the given scope using the values captured at construction,
    // so reflecting a changed plain value needs a new builder. The function's result must be Unit
    // to fit the function type.
    override fun invoke(content: LazyListScope) = buildSeriesDetailContent(
        seasons = seasons,
        episodes = episodes,
        seriesTitle = seriesTitle,
        seriesPoster = seriesPoster,
        seriesBackdrop = seriesBackdrop,
        seasonLabel = seasonLabel,
        genre = genre,
        year = year,
        rating = rating,
        synopsis = synopsis,
        isInWatchlist = isInWatchlist,
        spacing = spacing,
        playFocusRequester = playFocusRequester,
        episode = episode,
        repository = repository,
        selectedSeason = selectedSeason,
        episodeList = episodeList,
        series = series,
        onPlay = onPlay,
        coroutineScope = coroutineScope,
        context = context,
        youtubeTrailerRaw = youtubeTrailerRaw,
        trailerToast = trailerToast,
        isTrailerAvailable = isTrailerAvailable,
        watchlistFocusRequester = watchlistFocusRequester,
        selectedSeasonKey = selectedSeasonKey,
        expanded = expanded,
        seasonCount = seasonCount,
        isLoading = isLoading,
        episodesState = episodesState,
        details = details,
        errorState = errorState,
        content = content,
    )
}
