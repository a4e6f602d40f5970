/*
 * Adds rows to a lazy list. Each of the two constructors stores a kind tag and a different set of
 * objects into the same untyped fields. invoke checks kind. For kind 0 it adds one item per entry
 * of the seasons list and, when showEpisodes is true and episodes is not empty, one extra keyed
 * item. For any other kind it adds one keyed item per entry of seasonsState's current value. Each
 * field is cast back to the type its constructor took, and the MutableState fields are handed to
 * the item content objects.
 */
package app.series

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import app.events.ContentTypeSelector
import app.focus.FocusRequester
import app.playlist.PlaylistRepository
import app.ui3.CacheKeyMapper
import app.ui3.ListIndexLambda
import app.ui3.MovieCardItem
import app.ui3.UiConstants
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import composable.ComposableLambda
import keys.ItemKeyFactory
import lazylist.LazyListScope
import platform.KeyboardController
import state.MutableState

/** Row content; [kind] tells which constructor built it and which branch of [invoke] runs. */
class SeasonListContent : Function1<LazyListScope, Unit> {
    /**
     * Set to 0 or 1 by the constructors; invoke sends every non-zero value to the second branch.
     */
    val kind: Int
    /**
     * These fields are typed Any because what they hold depends on kind: seasons is a List for
     * kind 0 but a FocusRequester for kind 1, and episodes, hostContext, hostView, seriesItem and
     * details differ the same way.
     */
    val seasons: Any
    val showEpisodes: Boolean
    val episodes: Any
    val seasonsState: MutableState<Any?>
    val selectedSeason: MutableState<Any?>
    val watchState: MutableState<Any?>
    val hostContext: Any
    val hostView: Any
    val seriesId: String
    val downloadState: MutableState<Any?>
    val seriesItem: Any
    val details: Any

    constructor(
        seasons: List<*>,
        showEpisodes: Boolean,
        episodes: List<*>,
        seasonsState: MutableState<Any?>,
        selectedSeason: MutableState<Any?>,
        watchState: MutableState<Any?>,
        hostContext: Context,
        hostView: PlaylistRepository,
        seriesId: String,
        downloadState: MutableState<Any?>,
        seriesItem: SeriesItem,
        details: SeriesInfoDetails,
    ) {
        this.kind = 0
        this.seasons = seasons
        this.showEpisodes = showEpisodes
        this.episodes = episodes
        this.seasonsState = seasonsState
        this.selectedSeason = selectedSeason
        this.watchState = watchState
        this.hostContext = hostContext
        this.hostView = hostView
        this.seriesId = seriesId
        this.downloadState = downloadState
        this.seriesItem = seriesItem
        this.details = details
    }

    /**
     * The parameters come in a different order from the first constructor, and seasons and details
     * both hold FocusRequesters here.
     */
    constructor(
        seasonsState: MutableState<Any?>,
        seriesId: String,
        seasons: FocusRequester,
        showEpisodes: Boolean,
        episodes: KeyboardController,
        hostContext: InputMethodManager,
        hostView: View,
        seriesItem: Function1<*, *>,
        selectedSeason: MutableState<Any?>,
        watchState: MutableState<Any?>,
        downloadState: MutableState<Any?>,
        details: FocusRequester,
    ) {
        this.kind = 1
        this.seasonsState = seasonsState
        this.seriesId = seriesId
        this.seasons = seasons
        this.showEpisodes = showEpisodes
        this.episodes = episodes
        this.hostContext = hostContext
        this.hostView = hostView
        this.seriesItem = seriesItem
        this.selectedSeason = selectedSeason
        this.watchState = watchState
        this.downloadState = downloadState
        this.details = details
    }

    override fun invoke(p1: LazyListScope) {
        when (this.kind) {
            0 -> {
                val rowScope = p1
                // These casts succeed only when kind is 0, because only the first constructor
                // stores a List in seasons.
                val seasons = seasons as List<*>
                val showEpisodes = showEpisodes
                // The count is taken once; for example, three seasons give three items, added with
                // a null key.
                val count = seasons.size
                val contentType = ContentTypeSelector(seasons, 7)
                // The same seasons list is passed as both of the first two arguments.
                val seasonItem = SeasonItemContent(seasons, seasons, this.seasonsState, showEpisodes, this.selectedSeason)
                rowScope.items(count, null, contentType, ComposableLambda(-1091073711, seasonItem, true))
                if (showEpisodes) {
                    val episodes = episodes as List<*>
                    // The extra item needs both conditions: with showEpisodes true but zero
                    // episodes, nothing follows the season items.
                    if (episodes.isNotEmpty()) {
                        val downloadButton = DownloadSeasonButtonContent(this.watchState, this.downloadState, this.seasonsState, this.hostContext as Context, this.details as SeriesInfoDetails, this.seriesItem as SeriesItem, this.seriesId, episodes, this.hostView as PlaylistRepository)
                        // The fixed key means one call adds at most one download-season item.
                        rowScope.item(key = "dl_season_btn", content = ComposableLambda(578357489, downloadButton, true))
                    }
                }
            }
            else -> {
                val rowScope = p1
                val shared = UiConstants.shared
                // Reads the state at invoke time; the cast throws if the value is null or not a
                // List.
                val seasonsValue = this.seasonsState.value as List<*>
                val keyMapper = CacheKeyMapper(1)
                val count = seasonsValue.size
                val key = ItemKeyFactory(keyMapper, seasonsValue, 25)
                val contentType = ListIndexLambda(seasonsValue, 9)
                // Receives every field cast to its kind-1 type, plus seasonsState itself.
                val card = MovieCardItem(seasonsValue, this.seriesId, this.seasons as FocusRequester, this.showEpisodes, this.episodes as KeyboardController, this.hostContext as InputMethodManager, this.hostView as View, this.seriesItem as Function1<*, *>, this.selectedSeason, this.watchState, this.downloadState, this.details as FocusRequester, this.seasonsState)
                rowScope.items(count, key, contentType, ComposableLambda(-1091073711, card, true))
            }
        }
    }

}
