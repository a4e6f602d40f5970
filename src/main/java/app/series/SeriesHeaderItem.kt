/*
 * Renders the series header's download button, wired to an EpisodeAction built from the header's
 * states, series data and repository.
 */
package app.series

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.playlist.PlaylistRepository
import app.replay.ReplayUiUtils
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem

@Composable
fun LazyItemScope.SeriesHeaderItem(
    expandedState: MutableState<Boolean>,
    favoriteState: MutableState<Boolean>,
    watchedState: MutableState<Boolean>,
    context: Context,
    series: SeriesItem,
    details: SeriesInfoDetails,
    repository: PlaylistRepository,
    seriesId: String,
    seasons: List<Any?>
) {
    // Keyed on every input, so a new context, series, seasons list or state object rebuilds the
    // action. Details is passed before series.
    val forwardFn = remember(expandedState, favoriteState, watchedState, context, series, details, seriesId, seasons, repository) {
        EpisodeAction(expandedState, favoriteState, watchedState, context, details, series, seriesId, seasons, repository)
    }
    // With no keys, one FocusPropertiesLambda2 instance is kept for as long as this item stays
    // composed.
    val focusPropertiesLambda2 = remember { FocusPropertiesLambda2(2) }
    ReplayUiUtils.downloadButton(null, 32f, forwardFn, focusPropertiesLambda2)
}
