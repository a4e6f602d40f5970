/*
 * Renders one series poster card of a TV lazy list, picked from items by index. The class is built
 * once with the list, rail flags, focus requesters, state holders and callbacks, and invoke is
 * then called for each item. Each call reads the favorites, watchlist and last-focused id from
 * State, so the card recomposes when they change. It then builds remembered key, focus, menu and
 * click handlers and passes them with a focus-ordering modifier to TvPosterCard.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard
import kotlinx.coroutines.CoroutineScope

internal class SeriesItemsIndexedContent(
    private val items: List<SeriesItem>,
    private val hasWatchlistRail: Boolean,
    private val hasFavoritesRail: Boolean,
    private val hasResumeRail: Boolean,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val coroutineScope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val onCardFocused: Function1<SeriesItem, Unit>,
    private val openSeriesContextMenu: Function1<SeriesItem, Unit>,
    private val favoriteSeries: State<List<SeriesItem>>,
    private val watchlistSeries: State<List<SeriesItem>>,
    private val lastFocusedSeriesId: State<String?>,
    private val favoritesRailFocusRequester: FocusRequester,
    private val watchlistRailFocusRequester: FocusRequester,
    private val resumeRailFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String?>
) {
    /**
     * index must be a valid position in items, or items[index] throws IndexOutOfBoundsException.
     */
    @Composable
    fun invoke(itemScope: TvLazyListItemScope, index: Int): Unit {
        val series = items[index]
        // The card is marked when the series is in the favorites or the watchlist.
        val isSaved = favoriteSeries.value.any { it.id == series.id } ||
            watchlistSeries.value.any { it.id == series.id }
        val onFocused = onCardFocused
        val onPress = openSeriesContextMenu
        val nav = mainListState
        val title = series.name
        val posterUrl = series.coverUrl
        val rating = series.rating
        // The card number is one-based: index 0 gives 1, and index 4 gives 5.
        val cardIndex = index + 1
        // Remembered per index, so the focus-properties block is rebuilt only when the card moves
        // to another position.
        val cardFocusOrder = androidx.compose.runtime.remember(index) { cardFocusProperties(index) }
        val scope = coroutineScope
        val repo = repository
        val heroTarget = heroFocusRequester
        val favsRail = hasFavoritesRail
        val favsRailFR = favoritesRailFocusRequester
        val wlRail = hasWatchlistRail
        val wlRailFR = watchlistRailFocusRequester
        val resRail = hasResumeRail
        val resRailFR = resumeRailFocusRequester
        val listState = mainListState
        val drawerOpen = isCategoryDrawerOpen
        // Keyed on the scope, the three rail flags, the list state, the hero requester and the
        // index, so a new handler is made when any of these change.
        val onKeyHandler = androidx.compose.runtime.remember(scope, favsRail, wlRail, resRail, listState, heroTarget, index) { previewKeyHandler(scope, index, favsRail, favsRailFR, wlRail, wlRailFR, resRail, listState, resRailFR, heroTarget, drawerOpen) }
        // Keyed on series, so a different series at the same index gets a fresh focus callback.
        val onFocus = androidx.compose.runtime.remember(repo, series, onFocused) { cardFocusAction(repo, series, onFocused) }
        val onMenu = androidx.compose.runtime.remember(onPress, series) { contextMenuAction(onPress, series) }
        // The click action also receives the saved scroll index, offset and origin key holders,
        // which are not remember keys.
        val onClick = androidx.compose.runtime.remember(nav, series, repo) { cardClickAction(nav, series, repo, savedScrollIndex, savedScrollOffset, lockedOriginKey) }
        // Only index 0 takes contentFocusRequester, and only when hasResumeRail is false. The
        // restore requester attaches when the id "42" meets a lastFocusedSeriesId of "ser_top_42".
        // onPreviewKeyEvent sees keys before the card's own handling.
        val modifier = Modifier
            .focusProperties(cardFocusOrder)
            .then(if (!hasResumeRail && index == 0) Modifier.focusRequester(contentFocusRequester) else Modifier)
            // Restores focus to the card that was focused last in this rail.
            .then(if (lastFocusedSeriesId.value == "ser_top_${series.id}") Modifier.focusRequester(restoredCardFocusRequester) else Modifier)
            .onPreviewKeyEvent(onKeyHandler)
        TvPosterCard(
            title,
            posterUrl,
            rating,
            cardIndex,
            isSaved,
            modifier = modifier,
            onFocused = onFocus,
            onContextMenuPress = onMenu,
            onClick = onClick
        )
    }
}
