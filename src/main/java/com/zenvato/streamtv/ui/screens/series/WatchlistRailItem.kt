/*
 * Adds one keyed item to a TV lazy list: a section header showing the watchlist count above a
 * horizontal row of series cards. The row is rebuilt from the current watchlistSeries value.
 * Focus, click and info actions on a card all go to onCardFocused, and a long press goes to
 * openSeriesContextMenu. The card's D-pad handler moves focus up to the resume rail when
 * hasResumeRail is set, and to the hero otherwise. It also consumes right on the last card and
 * left on the first, so focus stays inside the row at both ends.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.home.SectionHeader
import kotlinx.coroutines.CoroutineScope

fun TvLazyListScope.watchlistRailItem(
    watchlistSeries: State<List<SeriesItem>>,
    hasResumeRail: Boolean,
    lastFocusedSeriesId: State<String>,
    scope: CoroutineScope,
    mainListState: TvLazyListState,
    heroFocusRequester: FocusRequester,
    repository: PlaylistRepository,
    onCardFocused: (SeriesItem) -> Unit,
    openSeriesContextMenu: (SeriesItem) -> Unit,
    watchlistRailFocusRequester: FocusRequester,
    contentFocusRequester: FocusRequester,
    restoredCardFocusRequester: FocusRequester,
    resumeRailFocusRequester: FocusRequester,
    isCategoryDrawerOpen: MutableState<Boolean>,
    savedScrollIndex: MutableState<Int>,
    savedScrollOffset: MutableState<Int>,
    lockedOriginKey: MutableState<String>
)   {
    // ── Ma Liste rail ─────────────────────────────────────────────────────────

    item(key = "watchlist_rail") {
        Column {
            // The header reads watchlistSeries.value during composition, so the count recomposes
            // whenever the list changes.
            SectionHeader("+ Ma Liste • Séries à regarder (${watchlistSeries.value.size})")
            Spacer(Modifier.height(12.dp))
            // With a parentFraction of 0.12, the focused card is scrolled to sit about 12% in from
            // the row's leading edge.
            TvLazyRow(
                pivotOffsets = androidx.tv.foundation.PivotOffsets(parentFraction = 0.12f),
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // This one snapshot feeds both the items and the lastIdx check below, so within a
                // composition both use the same size.
                val wlList = watchlistSeries.value
                // Keys are "wl_" plus the series id, so the same id appearing twice would give
                // duplicate keys, which lazy lists reject.
                itemsIndexed(
                    items = wlList,
                        key = { _, item -> "wl_${item.id}" }) { index, series ->
                    SeriesHeroCard(
                    item = series,
                        isInWatchlist = true,
                        watchlistRailFocusRequester = watchlistRailFocusRequester,
                        onInfoClick = { onCardFocused(series) },
                        onClick = { onCardFocused(series) },
                        onLongClick = { openSeriesContextMenu(series) },
                        onFocus = { onCardFocused(series) },
                        onDpad = { event ->
                        var consumed = false
                        when (event.nativeKeyEvent.keyCode) {
                        android.view.KeyEvent.KEYCODE_DPAD_UP,
                            android.view.KeyEvent.KEYCODE_DPAD_UP_RIGHT,
                            android.view.KeyEvent.KEYCODE_DPAD_UP_LEFT -> {
                                // While the category drawer is open, up is left unconsumed and the
                                // default focus search handles it.
                                if (!isCategoryDrawerOpen.value) {
                                    // Remonte vers le rail de reprise s'il existe, sinon vers le hero
                                    val target = if (hasResumeRail) resumeRailFocusRequester else heroFocusRequester
                                    // requestFocus throws if the target requester is not attached
                                    // to a composed node; that failure is swallowed, and the key
                                    // still counts as handled.
                                    try { target.requestFocus() } catch (_: Exception) {}
                                    consumed = true
                                }
                            }

                            // Returning true for a key stops default focus traversal. Keys not
                            // matched here, such as down or center, return false.
                            android.view.KeyEvent.KEYCODE_DPAD_RIGHT -> {
                                // For an empty list this gives 0. With 5 cards lastIdx is 4, so
                                // right is consumed only when index is 4.
                                val lastIdx = (wlList.size - 1).coerceAtLeast(0)
                                if (index >= lastIdx) {
                                    consumed = true
                                }
                            }
                            android.view.KeyEvent.KEYCODE_DPAD_LEFT -> {
                                if (index == 0) {
                                    consumed = true
                                }
                            }
                        }
                        consumed
                    }
                )
                }
            }
        }
    }
}
