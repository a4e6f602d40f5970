/*
 * Renders the favorites section of the series screen. It shows a localized title with the number
 * of favorites, then a fixed vertical gap, then a card list whose content is a SeriesRowBuilder
 * built from the constructor's values. FavoritesHeader is itself a ComposableContent, so whatever
 * list holds it calls invoke, and the item scope it receives goes unused. The MutableState holders
 * pass through unchanged, so this header, the row builder and the caller all read and write the
 * same series selection, page, list, focus and selection state.
 */
package app.series

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.c_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zenvato.streamtv.data.model.SeriesItem
import app.home.HomeScreen
import app.playlist.PlaylistRepository
import app.i18n.LanguageSupport
import app.focus.FocusAnchor
import app.view.walk.ComposableContent
import app.view.walk.ListItemScope
import app.view.walk.Alignments
import app.view.walk.CardList
import app.view.walk.ArrangementSpec
import app.view.walk.SpacerLayout
import app.view.walk.ListScrollState
import app.view.walk.EpisodePlayRequest
import kotlinx.coroutines.CoroutineScope

/**
 * The class keeps no state beyond these constructor values. It only hands them on to the title and
 * the row builder below.
 */
class FavoritesHeader(
    val lazyListState: ListScrollState,
    val selectedSeries: MutableState<SeriesItem?>,
    val pageState: MutableState<Int>,
    val listState: MutableState<Int>,
    val focusState: MutableState<Boolean>,
    val selectionState: MutableState<Boolean>,
    val onSeriesClick: () -> Unit,
    val onEpisodeClick: (EpisodePlayRequest?) -> Unit,
    val onItemClick: (SeriesItem?) -> Unit,
    val modifier: FocusAnchor,
    val headerModifier: FocusAnchor,
    val contentModifier: FocusAnchor,
    val rowModifier: FocusAnchor,
    val itemModifier: FocusAnchor,
    val favorites: List<SeriesItem>,
    val repository: PlaylistRepository,
    val scope: CoroutineScope,
    val isFirstLoad: Boolean,
    val isCompact: Boolean
) : ComposableContent {
    @Composable
    override fun invoke(itemScope: ListItemScope) {
        // Title, a 12 spacer and the horizontal favorites row, stacked vertically
        Column {
            // The title's count comes from this list. With no favorites the section still renders,
            // and the title ends in (0).
            val favoriteList = favorites
            // localize receives six variants of the same phrase, each built with the same size. A
            // change in the favorites count therefore updates every language together.
            HomeScreen.Header(
                LanguageSupport.localize(
                    "★ Mes Séries Favorites (${favoriteList.size})",
                    "★ My Favorite Series (${favoriteList.size})",
                    "★ Mis Series Favoritas (${favoriteList.size})",
                    "★ Meine Lieblingsserien (${favoriteList.size})",
                    "★ Le Mie Serie Preferite (${favoriteList.size})",
                    "★ مسلسلاتي المفضلة (${favoriteList.size})",
                )
            )

            SpacerLayout.space(
                modifier = c_2.g(Alignments.base, 12f),
            )

            // The 16 becomes the card list's vertical arrangement, and pdContent below becomes its
            // content padding.
            val spacing = ArrangementSpec(16)
            val pdContent = a_2.b(0.0f, 4f, 1)

            // Rebuilt only when one of these inputs changes
            val seriesRowContent = remember(
                favoriteList,
                isFirstLoad,
                isCompact,
                selectedSeries,
                scope,
                lazyListState,
                onSeriesClick,
                repository,
                onEpisodeClick
            ) {
                // The state holders, onItemClick and the anchors are not keys of remember. The
                // holders still show later values because the builder keeps the same objects.
                // onItemClick and the anchors, though, are fixed at whatever they were when this
                // key set was first built.
                SeriesRowBuilder(
                    lazyListState,
                    selectedSeries,
                    pageState,
                    listState,
                    focusState,
                    selectionState,
                    onSeriesClick,
                    onEpisodeClick,
                    onItemClick,
                    modifier,
                    headerModifier,
                    contentModifier,
                    rowModifier,
                    itemModifier,
                    favoriteList,
                    repository,
                    scope,
                    isFirstLoad,
                    isCompact
                )
            }

            // The remembered builder is the list's only content, so the favorites row is exactly
            // what this card list lays out.
            CardList(
                contentPadding = pdContent,
                verticalArrangement = spacing,
                content = seriesRowContent
            )
        }
    }
}
