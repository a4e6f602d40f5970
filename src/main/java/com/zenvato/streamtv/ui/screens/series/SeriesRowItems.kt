/*
 * Builds one row of a series grid in a TV lazy list and ties each poster card to shared screen
 * state. Each card reads the favorites and watchlist to set its marker. It attaches the restore
 * focus requester only when its grid key matches the stored last-focused id. Focus writes that key
 * to the repository and notifies the caller, but only when no series is selected and no focus
 * restore is running. A click saves the list's scroll position and the card's key before it sets
 * the repository's active series detail.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard

/**
 * Each inner list of items is one grid row. Focus keys are built as "ser_grid_" plus the series
 * id, so the key stored on focus is the same one compared during restore.
 */
internal class SeriesRowItems(
    private val items: List<List<SeriesItem>>,
    private val gridCols: Int,
    private val restoredCardFocusRequester: FocusRequester,
    private val selectedSeries: State<SeriesItem?>,
    private val repository: PlaylistRepository,
    private val onCardFocused: (SeriesItem) -> Unit,
    private val openSeriesContextMenu: (SeriesItem) -> Unit,
    private val mainListState: TvLazyListState,
    private val favoriteSeries: State<List<SeriesItem>>,
    private val watchlistSeries: State<List<SeriesItem>>,
    private val lastFocusedSeriesId: State<String?>,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val wasSeriesDetailOpen: MutableState<Boolean>,
    private val isRestoringFocus: MutableState<Boolean>,
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String?>,
) {
    /** One grid row of series cards, padded with spacers up to [gridCols] columns. */
    @Composable
    fun TvLazyListItemScope.SeriesRow(index: Int) {
        // index must lie within items.indices, or this throws IndexOutOfBoundsException.
        val rowItems = items[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            rowItems.forEachIndexed { col, item ->
                Box(modifier = Modifier.weight(1f)) {
                    // A card is marked when the series is in favorites or in the watchlist.
                    val isSaved = favoriteSeries.value.any { it.id == item.id } ||
                        watchlistSeries.value.any { it.id == item.id }
                    // isSaved scans both lists once per card, and it is read again on
                    // recomposition when either state changes.
                    TvPosterCard(
                        title = item.name,
                        imageUrl = item.coverUrl,
                        rating = item.rating,
                        isFavorite = isSaved,
                        modifier = Modifier
                            .fillMaxWidth()
                            .focusProperties {
                                // Cancel stops the focus system from moving left out of the grid
                                // from the first column, so a left press there can only reach the
                                // drawer through the key handler below.
                                if (col == 0) left = FocusRequester.Cancel
                            }
                            .then(
                                if (lastFocusedSeriesId.value == "ser_grid_" + item.id) {
                                    // Only the card whose key matches the saved id carries the
                                    // requester. A restore therefore lands on that one card, and
                                    // if no card matches, the requester stays unattached.
                                    Modifier.focusRequester(restoredCardFocusRequester)
                                } else {
                                    Modifier
                                }
                            )
                            .onPreviewKeyEvent { event ->
                                // Left on the first column opens the category drawer.
                                if (col == 0 && event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
                                    isCategoryDrawerOpen.value = true
                                    // Returning true consumes the key press, so no focus move
                                    // follows it.
                                    true
                                } else {
                                    // Other keys and other columns pass through to normal focus
                                    // navigation.
                                    false
                                }
                            },
                        onFocused = {
                            if (selectedSeries.value == null && !isRestoringFocus.value) {
                                // This code runs only when the guard passes. Focus changes caused
                                // by an open detail or by a restore leave the stored id alone and
                                // do not fire onCardFocused.
                                wasSeriesDetailOpen.value = false
                                repository.setLastFocusedSeriesId("ser_grid_" + item.id)
                                onCardFocused(item)
                            }
                        },
                        onLongClick = { openSeriesContextMenu(item) },
                        onClick = {
                            // Remember the scroll position so it can be restored when the detail closes.
                            savedScrollIndex.value = mainListState.firstVisibleItemIndex
                            savedScrollOffset.value = mainListState.firstVisibleItemScrollOffset
                            lockedOriginKey.value = "ser_grid_" + item.id
                            repository.activeSeriesDetail.value = item
                        },
                    )
                }
            }
            // A short row gets one spacer per missing column. For example, gridCols 5 with 3 items
            // adds 2 spacers, so each card keeps a fifth of the width. A row with gridCols or more
            // items gets none, because repeat runs zero times for a zero or negative count.
            repeat(gridCols - rowItems.size) {
                // The spacer's weight of 1f matches each card's Box, so every column has the same
                // width.
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
