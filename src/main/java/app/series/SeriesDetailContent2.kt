/*
 * Fills the series detail lazy list in display order: a header, an optional season selector, the
 * episodes slot, an optional row of related series and an optional row driven by episodesState.
 * Each section is a content object built from the captured values and wrapped in a composable
 * lambda with its own fixed key. The shared MutableState and FocusRequester objects are handed on
 * to the sections as they are; nothing here writes them.
 */
package app.series

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import kotlinx.coroutines.CoroutineScope
import app.playlist.PlaylistRepository

/**
 * Nearly every property exists only to be handed on to one or more sections; the three lists and
 * episodesState are the only values read here to decide which items appear.
 */
class SeriesDetailContent2(
    val seasons: List<*>,
    val relatedSeries: List<*>,
    val isTablet: Boolean,
    val seriesIdKey: String?,
    val series: SeriesItem,
    val scrollState: FocusRequester,
    val viewModel: PlaylistRepository,
    val progressState: MutableState<Any?>,
    val context: Context,
    val heading: String?,
    val backdropUrl: String?,
    val year: String?,
    val errorState: MutableState<Any?>,
    val listState: FocusRequester,
    val watchedState: MutableState<Any?>,
    val overview: String?,
    val posterUrl: String?,
    val selectedTitle: String?,
    val durationState: MutableState<Any?>,
    val genreState: MutableState<Any?>,
    val tagline: String?,
    val showControls: Boolean,
    val rating: Float,
    val episode: SeriesEpisode?,
    val playerState: Pair<*, *>?,
    val episodes: List<*>,
    val onEpisodeSelect: (Any?, Any?) -> Any?,
    val extraInfo: String?,
    val positionState: MutableState<Any?>,
    val selectedEpisode: MutableState<Any?>,
    val playerHost: CoroutineScope,
    val volumeState: MutableState<Any?>,
    val favoriteState: MutableState<Any?>,
    val gridState: FocusRequester,
    val onBack: () -> Any?,
    val isLive: Boolean,
    val actionFocus: FocusRequester,
    val isFavorite: Boolean,
    val extras: Map<*, *>,
    val sortState: MutableState<Any?>,
    val playingState: MutableState<Any?>,
    val details: SeriesInfoDetails?,
    val selectedSeason: MutableState<Any?>,
    val seriesTitle: MutableState<Any?>,
    val episodesState: MutableState<Any?>,
    val loadingState: MutableState<Any?>,
) : (LazyListScope) -> Unit {
    // Because episodesState.value is read while the items are declared, a change to that list
    // makes this block run again and can add or drop the last row.
    override fun invoke(o1: LazyListScope) {
        // The header takes the largest share of the inputs, including onBack and the focus
        // requesters.
        val header = SeriesHeaderContent(
            isTablet, seriesIdKey, series, scrollState, viewModel, progressState, context, heading, backdropUrl,
            year, errorState, listState, watchedState, overview, posterUrl, selectedTitle, durationState,
            genreState, tagline, showControls, rating, episode, playerState, episodes, onEpisodeSelect, extraInfo,
            positionState, selectedEpisode, playerHost, volumeState, favoriteState, gridState, onBack, isLive,
            actionFocus
        )
        // Items carry no explicit key, so the lazy list tells them apart by position; the season
        // selector appearing or vanishing shifts the position of every item after it.
        o1.item(content = composableLambdaInstance(1987647533, true, header))
        // An empty seasons list leaves the selector out entirely instead of showing an empty one.
        if (seasons.isNotEmpty()) {
            val seasonSelector = SeasonSelectorContent(
                isFavorite, extras, seasons, sortState, episodes, selectedEpisode, context, viewModel,
                seriesIdKey, playingState, series, details
            )
            o1.item(content = composableLambdaInstance(1475187400, true, seasonSelector))
        }
        // The episodes slot is always added, even with no episodes, so its own loading text can
        // show.
        val episodesItem = SeasonEpisodesItem(
            episodes, viewModel, selectedSeason, seriesTitle, seriesIdKey, onEpisodeSelect, context,
            selectedEpisode, playingState, series, details, episodesState, loadingState, isFavorite, favoriteState
        )
        o1.item(content = composableLambdaInstance(2026037668, true, episodesItem))
        if (relatedSeries.isNotEmpty()) {
            // RelatedSeriesRow is built with kind 0, and only when there is at least one related
            // series.
            val relatedRow = RelatedSeriesRow(relatedSeries, viewModel, series, 0)
            o1.item(content = composableLambdaInstance(-821878401, true, relatedRow))
        }
        // Example: with episodesState holding three entries a StateListRow item is appended last;
        // with an empty list the list ends at the episodes slot or the related row.
        if ((episodesState.value as List<*>).isNotEmpty()) {
            val stateRow = StateListRow(episodesState, viewModel, 0)
            o1.item(content = composableLambdaInstance(-1886845632, true, stateRow))
        }
    }
}
