/*
 * Builds the favorites lists by adding items to a LazyListScope, in one of two modes set by the
 * public constructor that made the object. Both public constructors feed one private constructor
 * and put their values into shared slots. A slot's meaning therefore depends on the mode, and
 * invoke casts it back to that mode's type. Row mode adds one keyed item per favorite and lets
 * FavoriteRowItem draw it. Section mode adds up to three keyed sections, skips any whose list is
 * empty, and hands each the shared query, keyboard controller, input manager and view.
 */
package app.vod.ui

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.playlist.PlaylistRepository
import app.focus.FavoriteChannelsSection
import app.ui3.FilmsListItem
import app.ui3.SeriesListItem
import app.catchup.ItemKeyFactory
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.functions.Function1

/**
 * Mode 0 fills a LazyRow with favorite items; mode 1 fills the LazyColumn with the
 * channel, movie and series sections. Fields typed [Any] hold a different value per mode.
 */
class FavoritesSectionsContent private constructor(
    private val mode: Int,
    private val channelsState: MutableState<*>,
    private val channelsExpanded: Boolean,
    private val channelsListState: LazyListState,
    private val itemsOrQuery: Any?,
    private val channelsFocusState: MutableState<*>,
    private val listOrKeyboard: Any?,
    private val listOrInputManager: Any?,
    private val requesterOrView: Any?,
    private val player: PlaylistRepository,
    private val requesterOrChannelClick: Any?,
    private val topRequester: FocusRequester,
    private val sideRequester: FocusRequester,
    private val moviesState: MutableState<*>,
    private val moviesExpanded: Boolean,
    private val requesterOrMoviesListState: Any?,
    private val moviesFocusState: MutableState<*>,
    private val moviesIndexState: MutableState<*>,
    private val onMovieClick: (Any?) -> Unit,
    private val seriesState: MutableState<*>,
    private val seriesExpanded: Boolean,
    private val requesterOrSeriesListState: Any?,
    private val scopeOrSeriesFocusState: Any?,
    private val exitOrSeriesIndexState: Any?,
    private val onSeriesClick: (Any?) -> Unit
) : Function1<LazyListScope, Unit> {

    /**
     * Section-mode constructor with mode 1. It puts the query, keyboard controller, input manager,
     * view and channel-click callback into the shared slots. The movie and series list states and
     * the series focus and index states go into the slots typed Any.
     */
    constructor(
        channelsState: MutableState<*>,
        channelsExpanded: Boolean,
        channelsListState: LazyListState,
        query: String,
        channelsFocusState: MutableState<*>,
        keyboardController: SoftwareKeyboardController,
        inputMethodManager: InputMethodManager,
        view: View,
        player: PlaylistRepository,
        onChannelClick: (Any?, Any?) -> Unit,
        topRequester: FocusRequester,
        sideRequester: FocusRequester,
        moviesState: MutableState<*>,
        moviesExpanded: Boolean,
        moviesListState: LazyListState,
        moviesFocusState: MutableState<*>,
        moviesIndexState: MutableState<*>,
        onMovieClick: (Any?) -> Unit,
        seriesState: MutableState<*>,
        seriesExpanded: Boolean,
        seriesListState: LazyListState,
        seriesFocusState: MutableState<*>,
        seriesIndexState: MutableState<*>,
        onSeriesClick: (Any?) -> Unit
    ) : this(
        1, channelsState, channelsExpanded, channelsListState, query, channelsFocusState, keyboardController,
        inputMethodManager, view, player, onChannelClick, topRequester, sideRequester, moviesState, moviesExpanded,
        moviesListState, moviesFocusState, moviesIndexState, onMovieClick, seriesState, seriesExpanded,
        seriesListState, seriesFocusState, seriesIndexState, onSeriesClick
    )

    /**
     * Row-mode constructor with mode 0, which maps its arguments to slots by position. items go to
     * itemsOrQuery, rowRequesters and itemRequesters to the two list slots, and listState to
     * channelsListState. upRequester goes to requesterOrView, downRequester to
     * requesterOrChannelClick, and startRequester and endRequester to the movie and series
     * list-state slots. coroutineScope and onExit take the last two Any slots, and onItemClick
     * becomes onMovieClick.
     */
    constructor(
        items: List<*>,
        channelsExpanded: Boolean,
        moviesExpanded: Boolean,
        rowRequesters: List<*>,
        itemRequesters: List<*>,
        player: PlaylistRepository,
        topRequester: FocusRequester,
        seriesExpanded: Boolean,
        sideRequester: FocusRequester,
        upRequester: FocusRequester,
        coroutineScope: CoroutineScope,
        listState: LazyListState,
        onExit: () -> Unit,
        onItemClick: (Any?) -> Unit,
        channelsState: MutableState<*>,
        channelsFocusState: MutableState<*>,
        downRequester: FocusRequester,
        startRequester: FocusRequester,
        endRequester: FocusRequester,
        moviesState: MutableState<*>,
        onSeriesClick: (Any?) -> Unit,
        moviesFocusState: MutableState<*>,
        moviesIndexState: MutableState<*>,
        seriesState: MutableState<*>
    ) : this(
        0, channelsState, channelsExpanded, listState, items, channelsFocusState, rowRequesters, itemRequesters,
        upRequester, player, downRequester, topRequester, sideRequester, moviesState, moviesExpanded,
        startRequester, moviesFocusState, moviesIndexState, onItemClick, seriesState, seriesExpanded,
        endRequester, coroutineScope, onExit, onSeriesClick
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        // The private constructor is reached only through the two public ones, so mode is 0 or 1,
        // and each cast below matches what that mode's constructor stored.
        when (mode) {
            0 -> {
                val items = itemsOrQuery as List<*>
                // Item keys come from an ItemKeyFactory applied to each element. Lazy lists reject
                // duplicate keys, so the keys must be unique within items.
                val keyFactory = ItemKeyFactory(11)
                // size is read once, so the item count is fixed for this build, and an empty list
                // adds no items.
                val size = items.size
                // keyOf looks up the element by index only when the lazy list asks for a key.
                val keyOf: (Int) -> Any = { index -> keyFactory(items[index]) }
                // Every item gets a null content type, so all items share one content type.
                val contentTypeOf: (Int) -> Any? = { _ -> null }
                // FavoriteRowItem receives items twice, the expanded flags of all three sections
                // and the requesters, scope and exit callback cast back from their shared slots.
                val itemContent = FavoriteRowItem(
                    items, channelsExpanded, moviesExpanded, listOrKeyboard as List<*>,
                    listOrInputManager as List<*>, player, items, topRequester, seriesExpanded, sideRequester,
                    requesterOrView as FocusRequester, scopeOrSeriesFocusState as CoroutineScope, channelsListState,
                    exitOrSeriesIndexState as () -> Unit, onMovieClick, channelsState, channelsFocusState,
                    requesterOrChannelClick as FocusRequester, requesterOrMoviesListState as FocusRequester,
                    requesterOrSeriesListState as FocusRequester, moviesState, onSeriesClick, moviesFocusState,
                    moviesIndexState, seriesState
                )
                // Each item's content is FavoriteRowItem wrapped in a tracked composable lambda
                // instance.
                scope.items(size, keyOf, contentTypeOf, composableLambdaInstance(-1091073711, true, itemContent))
            }
            else -> {
                // channelsState must hold a List, or this cast throws ClassCastException; the
                // movies and series checks below work the same way.
                val channelsEmpty = (channelsState.value as List<*>).isEmpty()
                val query = itemsOrQuery as String
                val keyboardController = listOrKeyboard as SoftwareKeyboardController
                val inputMethodManager = listOrInputManager as InputMethodManager
                val view = requesterOrView as View
                // Sections are added in the order channels, movies, series, and each is added only
                // when its list is non-empty. With no favorites at all, nothing is added.
                if (!channelsEmpty) {
                    val channelsSection = FavoriteChannelsSection(
                        channelsExpanded, channelsListState, query, channelsFocusState, keyboardController,
                        inputMethodManager, view, player, requesterOrChannelClick as (Any?, Any?) -> Unit,
                        channelsState, topRequester, sideRequester
                    )
                    // Fixed keys keep each section's item identity, and the state remembered
                    // inside it, stable while the other sections appear or disappear.
                    scope.item(key = "sec_channels", content = composableLambdaInstance(992651360, true, channelsSection))
                }
                if ((moviesState.value as List<*>).isNotEmpty()) {
                    // The movies section also receives channelsState together with its own list
                    // state, focus and index states.
                    val moviesSection = FilmsListItem(
                        moviesExpanded, requesterOrMoviesListState as LazyListState, query, moviesFocusState,
                        moviesIndexState, keyboardController, inputMethodManager, view, onMovieClick, moviesState,
                        topRequester, channelsState, sideRequester
                    )
                    scope.item(key = "sec_movies", content = composableLambdaInstance(333144201, true, moviesSection))
                }
                if ((seriesState.value as List<*>).isNotEmpty()) {
                    // The series section also receives channelsState and moviesState. Its focus
                    // and index states come from the two slots that row mode uses for the
                    // coroutine scope and onExit.
                    val seriesSection = SeriesListItem(
                        seriesExpanded, requesterOrSeriesListState as LazyListState, query,
                        scopeOrSeriesFocusState as MutableState<*>, exitOrSeriesIndexState as MutableState<*>,
                        keyboardController, inputMethodManager, view, onSeriesClick, seriesState, topRequester,
                        channelsState, moviesState, sideRequester
                    )
                    scope.item(key = "sec_series", content = composableLambdaInstance(-357759768, true, seriesSection))
                }
            }
        }
    }
}
