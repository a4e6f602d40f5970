/*
 * Builds the detail hero banner shown as one lazy-list item. The constructor only stores
 * callbacks, focus requesters and caller-owned MutableState holders. invoke reads those states
 * during composition and casts their values to String, Boolean, Number or model types. It passes
 * the results, together with several remembered helper objects, to HeroBanner. Because the reads
 * happen in composition, a change to any of these states recomposes the banner with fresh values.
 */
package app.ui.home2

import app.series.SeriesActionLambda
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.bringIntoViewResponder
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import components.HeroBanner
import app.ui3.StateValueSetter
import downloads.DownloadActionHandler
import kotlinx.coroutines.CoroutineScope

class MediaDetailsItem(
    val navigator: LazyListState,
    val items: List<*>,
    val screenState: MutableState<*>,
    val onPlay: (Any?) -> Unit,
    val posterState: MutableState<*>,
    val onFavorite: (Any?) -> Unit,
    val vodMovie: VodMovie?,
    val seriesItem: SeriesItem?,
    val episodes: List<*>,
    val onEpisodeAction: (Any?, Any?) -> Unit,
    val onMenuAction: () -> Unit,
    val isSeries: Boolean,
    val scope: CoroutineScope,
    val modifier: FocusRequester,
    val ratingState: MutableState<*>,
    val titleState: MutableState<*>,
    val qualityState: MutableState<*>,
    val genresMap: Map<*, *>,
    val imdbState: MutableState<*>,
    val castState: MutableState<*>,
    val directorState: MutableState<*>,
    val watchedState: MutableState<*>,
    val descriptionState: MutableState<*>,
    val runtimeState: MutableState<*>,
    val movieState: MutableState<*>,
    val seriesState: MutableState<*>,
    val leadingModifier: FocusRequester,
    val trailingModifier: FocusRequester
) {
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun invoke(itemScope: LazyItemScope) {
        // Each unchecked cast here throws ClassCastException if the state holds null or another
        // type, so callers must fill these states with non-null strings before the item composes.
        val title = titleState.value as String
        // The label depends on posterState, not on isSeries: a non-null SeriesItem gives "Série",
        // null gives "Film", and a non-null value of any other type throws.
        val kindLabel = if (posterState.value as SeriesItem? != null) "Série" else "Film"
        // With no series and an IMDb value of "7.8", this reads "Film • 4K UHD • IMDb 7.8"; the
        // resolution text is fixed.
        val subtitle = "$kindLabel • 4K UHD • IMDb ${imdbState.value as String}"
        val quality = qualityState.value as String
        val bannerHeight = 415.dp
        // Keyed on navigator, so a new list state gets a new responder that receives
        // bring-into-view requests from inside the banner.
        val responder = remember(navigator) { ScrollIntoViewResponder(navigator) }
        // Created once and handed to onFocusChanged below, so focus changes on the banner go to
        // this setter bound to watchedState.
        val onFocus = remember { StateValueSetter(watchedState, 16) }
        val bannerModifier = Modifier
            .padding(horizontal = 32.dp)
            .bringIntoViewResponder(responder)
            .onFocusChanged(onFocus)
        val imdb = imdbState.value as String
        val cast = castState.value as String
        val director = directorState.value as String
        val description = descriptionState.value as String
        val runtime = runtimeState.value as String
        // Only true while the flag is set and neither a movie nor a series is selected.
        val showFocusHint = (watchedState.value as Boolean) &&
            (movieState.value as VodMovie?) == null &&
            (seriesState.value as SeriesItem?) == null
        // toInt truncates toward zero, so 7.9 becomes 7; a null or non-Number value throws.
        val rating = (ratingState.value as Number).toInt()
        val count = items.size
        // Rebuilt only when a key changes by equals, so HeroBanner receives the same handler
        // across ordinary recompositions.
        val onPlayAction = remember(
            screenState, onPlay, posterState, onFavorite, vodMovie, seriesItem, episodes, onEpisodeAction
        ) {
            SeriesActionLambda(onPlay, onFavorite, vodMovie, seriesItem, episodes, onEpisodeAction, screenState, posterState)
        }
        val onDownload = remember(isSeries, scope, navigator) {
            DownloadActionHandler(1, scope, leadingModifier, trailingModifier, navigator, isSeries)
        }
        // The two counter steps take identical arguments except the first (0 here, 1 below) and
        // share one key list, so they are recreated together.
        val firstCounterStep = remember(
            items, ratingState, screenState, posterState, titleState, qualityState, genresMap, imdbState,
            castState, directorState
        ) {
            CounterStep(
                0, ratingState, screenState, posterState, descriptionState, titleState, qualityState, imdbState,
                castState, directorState, items, genresMap
            )
        }
        val secondCounterStep = remember(
            items, ratingState, screenState, posterState, titleState, qualityState, genresMap, imdbState,
            castState, directorState
        ) {
            CounterStep(
                1, ratingState, screenState, posterState, descriptionState, titleState, qualityState, imdbState,
                castState, directorState, items, genresMap
            )
        }
        // Arguments are positional, so their order must match HeroBanner's parameter list exactly;
        // the height is a fixed 415.dp.
        HeroBanner(
            title,
            subtitle,
            quality,
            onPlayAction,
            bannerModifier,
            null,
            null,
            onMenuAction,
            onDownload,
            modifier,
            bannerHeight,
            imdb,
            "2026",
            cast,
            director,
            description,
            runtime,
            showFocusHint,
            firstCounterStep,
            secondCounterStep,
            rating,
            count
        )
    }
}
