/*
 * Renders one series poster card in the home recommendation row for a given list index, linking
 * shared screen state to the card. Bookmark state comes from the favorite and watchlist lists.
 * Focus is routed to heroClickAction together with the hero MutableStates. A click records the
 * scroll position and focus ids, then hands the series to handleOpenSeriesDetail. The
 * focus-restore check matches the same two id formats that the click writes, so the card the user
 * left can take the restored focus requester on return.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.MovieItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard

@Suppress("DEPRECATION")
internal class HomeRecItemContent(
    private val items: List<SeriesItem>,
    private val restoredCardFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val dynamicHeroTitle: MutableState<String>,
    private val dynamicHeroBackdrop: MutableState<String?>,
    private val dynamicHeroRating: MutableState<Double>,
    private val dynamicHeroGenre: MutableState<String>,
    private val dynamicHeroPlot: MutableState<String>,
    private val activeHeroMovie: MutableState<MovieItem?>,
    private val homeListState: TvLazyListState,
    private val handleOpenSeriesDetail: (SeriesItem) -> Unit,
    private val lastFocusedSeriesId: State<String?>,
    private val lastFocusedHomeItemId: State<String?>,
    private val favoriteSeries: State<List<SeriesItem>>,
    private val watchlistSeries: State<List<SeriesItem>>,
    private val activeHeroSeries: MutableState<SeriesItem?>,
    private val savedHomeScrollIndex: MutableState<Int>,
    private val savedHomeScrollOffset: MutableState<Int>,
) {
    /**
     * Called once per row index from the lazy list, and index must lie within items because the
     * lookup below throws otherwise.
     */
    @Composable
    operator fun invoke(scope: TvLazyListItemScope, index: Int) {
        val item = items[index]
        // For an item with id 42 this gives "home_rec_s_42", while the series-id form checked next
        // is "home_rec_42".
        val homeItemId = "home_rec_s_${item.id}"
        // Only a card matching either saved id gets restoredCardFocusRequester, so requesting
        // focus lands on the card last opened, and every other card gets a plain Modifier.
        val shouldRequestFocus =
            lastFocusedSeriesId.value == "home_rec_${item.id}" || lastFocusedHomeItemId.value == homeItemId
        val favorites = favoriteSeries.value
        // Reading both State values here recomposes the card when either list changes, and an id
        // found in either list marks the card bookmarked.
        val isBookmarked = favorites.any { it.id == item.id } || watchlistSeries.value.any { it.id == item.id }

        // Keyed on the item and shared states, so the callback is rebuilt only when one of them
        // changes rather than on every recomposition.
        val onFocus = remember(
            repository,
            item,
            homeItemId,
            dynamicHeroTitle,
            dynamicHeroBackdrop,
            dynamicHeroRating,
            dynamicHeroGenre,
            dynamicHeroPlot,
            activeHeroMovie
        ) {
            heroClickAction(
                repository = repository,
                item = item,
                homeItemId = homeItemId,
                dynamicHeroTitle = dynamicHeroTitle,
                dynamicHeroBackdrop = dynamicHeroBackdrop,
                dynamicHeroRating = dynamicHeroRating,
                dynamicHeroGenre = dynamicHeroGenre,
                dynamicHeroPlot = dynamicHeroPlot,
                activeHeroSeries = activeHeroSeries,
                activeHeroMovie = activeHeroMovie
            )
        }
        // Saves the list position and the focused item before opening the detail screen.
        val onClick = remember(homeListState, repository, item, homeItemId, handleOpenSeriesDetail) {
            {
                // Stored so the home list can return to the same row and pixel offset.
                savedHomeScrollIndex.value = homeListState.firstVisibleItemIndex
                savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
                repository.lastFocusedSeriesId.value = "home_rec_${item.id}"
                repository.lastFocusedHomeItemId.value = homeItemId
                handleOpenSeriesDetail(item)
            }
        }

        TvPosterCard(
            title = item.name,
            imageUrl = item.coverUrl,
            rating = item.rating,
            isBookmarked = isBookmarked,
            modifier = Modifier.then(
                if (shouldRequestFocus) Modifier.focusRequester(restoredCardFocusRequester)
                else Modifier
            ),
            onFocus = onFocus,
            onClick = onClick
        )
    }
}
