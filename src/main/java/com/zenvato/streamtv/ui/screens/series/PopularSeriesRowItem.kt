/*
 * Renders the popular section of the main vertical list: a header, then a horizontal row of at
 * most ten cards taken from the current list. Each card sets up focus restoration, up and left
 * focus targets, and key handling that opens the category drawer or jumps back to the hero when no
 * rail sits above. Focus stores a "top_" key in the repository. A click saves the main list's
 * scroll position and origin key before it sets the active series detail.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.SeriesCard
import com.zenvato.streamtv.ui.screens.home.SectionHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Row of the first ten series of the current category.
@Composable
internal fun TvLazyListItemScope.PopularSeriesRowItem(
    currentCategoryName: String,
    seriesList: State<List<SeriesItem>>,
    hasWatchlistRail: Boolean,
    hasFavoritesRail: Boolean,
    hasResumeRail: Boolean,
    lastFocusedSeriesId: State<String>,
    scope: CoroutineScope,
    mainListState: TvLazyListState,
    heroFocusRequester: FocusRequester,
    repository: PlaylistRepository,
    onCardFocused: (SeriesItem) -> Unit,
    openSeriesContextMenu: (SeriesItem) -> Unit,
    contentFocusRequester: FocusRequester,
    restoredCardFocusRequester: FocusRequester,
    favoritesRailFocusRequester: FocusRequester,
    watchlistRailFocusRequester: FocusRequester,
    resumeRailFocusRequester: FocusRequester,
    isCategoryDrawerOpen: MutableState<Boolean>,
    savedScrollIndex: MutableState<Int>,
    savedScrollOffset: MutableState<Int>,
    lockedOriginKey: MutableState<String>,
) {
    Column {
        SectionHeader("Séries populaires • $currentCategoryName")
        Spacer(modifier = Modifier.height(12.dp))
        // A parentFraction of 0.12 keeps the focused card about 12% in from the row's start edge
        // as focus moves along the row.
        TvLazyRow(
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            pivotOffsets = PivotOffsets(parentFraction = 0.12f),
        ) {
            // take(10) returns all items when there are fewer than ten, so an empty list leaves an
            // empty row under the header.
            val popularSeries = seriesList.value.take(10)
            // Item keys match focusKey, so cards keep their identity when the list changes, and
            // duplicate series ids would give duplicate keys, which lazy lists reject.
            itemsIndexed(popularSeries, key = { _, s -> "top_${s.id}" }) { index, series ->
                val focusKey = "top_${series.id}"
                // onFocused skips the guards that MarkSeriesFocused applies. onClick saves the
                // first visible index, its offset and the origin key, then sets the active detail.
                // onLongClick opens the context menu.
                SeriesCard(
                    series = series,
                    repository = repository,
                    modifier = Modifier
                        .then(
                            when {
                                // Restoration comes first. If the stored key matches this card, it
                                // gets the restore requester even at index 0, and the content
                                // requester is then left unattached.
                                lastFocusedSeriesId.value == focusKey -> Modifier.focusRequester(restoredCardFocusRequester)
                                index == 0 -> Modifier.focusRequester(contentFocusRequester)
                                else -> Modifier
                            },
                        )
                        .focusProperties {
                            // Up targets the nearest rail in the order resume, watchlist,
                            // favorites. With none of them, the preview key handler below consumes
                            // Up before Default is used.
                            up = when {
                                hasResumeRail -> resumeRailFocusRequester
                                hasWatchlistRail -> watchlistRailFocusRequester
                                hasFavoritesRail -> favoritesRailFocusRequester
                                else -> FocusRequester.Default
                            }
                            // Cancel keeps focus from leaving the row to the left, so the drawer
                            // opens only through the key handler.
                            if (index == 0) left = FocusRequester.Cancel
                        }
                        .onPreviewKeyEvent { event ->
                            when {
                                // Only key-down is handled, so key-up events always pass through
                                // unconsumed.
                                event.type != KeyEventType.KeyDown -> false
                                // Left press on the first card opens the category drawer.
                                index == 0 && !isCategoryDrawerOpen.value && event.key == Key.DirectionLeft -> {
                                    // Consuming the press means no left focus move is tried after
                                    // the drawer opens.
                                    isCategoryDrawerOpen.value = true
                                    true
                                }
                                // Without rails above, going up returns to the hero.
                                event.key == Key.DirectionUp && !hasResumeRail && !hasWatchlistRail && !hasFavoritesRail -> {
                                    // scrollToItem suspends until the scroll is applied, so the
                                    // hero item is back in the list's layout before focus is
                                    // requested.
                                    scope.launch {
                                        mainListState.scrollToItem(0)
                                        heroFocusRequester.requestFocus()
                                    }
                                    // The press is consumed at once, before the launched scroll
                                    // completes.
                                    true
                                }
                                else -> false
                            }
                        },
                    onFocused = {
                        repository.lastFocusedSeriesId.value = focusKey
                        onCardFocused(series)
                    },
                    onClick = {
                        savedScrollIndex.value = mainListState.firstVisibleItemIndex
                        savedScrollOffset.value = mainListState.firstVisibleItemScrollOffset
                        lockedOriginKey.value = focusKey
                        repository.activeSeriesDetail.value = series
                    },
                    onLongClick = { openSeriesContextMenu(series) },
                )
            }
        }
    }
}
