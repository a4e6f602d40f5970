/*
 * Draws the home screen section for recently added series: a header with the count, then a
 * horizontal TV row with one card per series. It reads the focus-restore, favourite and watchlist
 * states. When a card gains focus it writes the hero's shared mutable states, so the hero area
 * reflects the focused series. Click goes to the caller's detail handler, and long click sets the
 * repository's active series detail.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.foundation.lazy.list.rememberTvLazyListState

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository

/**
 * Lambda pour rendre la section Home "Ajouts récents - Séries".
 * Gère son propre `SectionHeader` + `TvLazyRow`.
 */
internal class HomeRecentSeriesRowItem(
    private val homeRecentSeries: List<SeriesItem>,
    private val lastFocusedSeriesId: State<String>,
    private val lastFocusedHomeItemId: State<String>,
    private val favoriteSeries: State<List<SeriesItem>>,
    private val watchlistSeries: State<List<SeriesItem>>,
    private val repository: PlaylistRepository,
    private val dynamicHeroTitle: MutableState<String>,
    private val dynamicHeroBackdrop: MutableState<String>,
    private val dynamicHeroRating: MutableState<String>,
    private val dynamicHeroGenre: MutableState<String>,
    private val dynamicHeroPlot: MutableState<String>,
    private val activeHeroMovie: MutableState<VodMovie?>,
    private val homeListState: TvLazyListState,
    private val handleOpenSeriesDetail: (SeriesItem) -> Unit,
    private val restoredCardFocusRequester: FocusRequester?,
    private val activeHeroSeries: MutableState<SeriesItem?>,
    private val savedHomeScrollIndex: MutableState<Int>,
    private val savedHomeScrollOffset: MutableState<Int>
) {
    /**
     * Composed as the content of one home list item; all data comes from constructor fields, so
     * the State values read below drive recomposition.
     */
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The count is the list size, so 12 series gives "(12)"; an empty list still draws
                // the header with "(0)".
                SectionHeader("\u26A1 Ajouts récents • Séries (${homeRecentSeries.size})")
                Spacer(Modifier.height(12.dp))
                // The row's scroll state is remembered inside this item, so horizontal position is
                // kept only while this item stays composed.
                val rowState0 = rememberTvLazyListState()
                // PivotOffsets(0.12f) keeps the focused card about 12% from the row's start as
                // focus moves.
                TvLazyRow(
                    state                = rowState0,
                    contentPadding       = PaddingValues(vertical = 4.dp),
                    horizontalArrangement= Arrangement.spacedBy(16.dp),
                    pivotOffsets         = PivotOffsets(0.12f)
                ) {
                    // Keys are "home_rec_s_" plus the series id; the same string is compared with
                    // lastFocusedHomeItemId, so a restore happens only if the saved id has this
                    // form. Two series with the same id would give duplicate keys, which a lazy
                    // list does not accept.
                    itemsIndexed(
                        items = homeRecentSeries,
                        key = { _, s -> "home_rec_s_${s.id}" }
                    ) { idx, series ->
                        // Restaure le focus sur la dernière carte focalisée de cette ligne
                        val fr     = if (series.id == lastFocusedSeriesId.value &&
                                         lastFocusedHomeItemId.value == "home_rec_s_${series.id}" &&
                                         restoredCardFocusRequester != null)
                                         restoredCardFocusRequester else null
                        // At most the cards whose id and prefixed key both match the saved values
                        // get the restore requester; all others get null. Favourite and watchlist
                        // flags match on seriesId, not id, by scanning the whole list for each
                        // card. On focus the five hero text fields take this series' values, the
                        // movie hero is cleared so that only the series is active, and the home
                        // list's first visible index and offset are saved; for example, index 3
                        // with offset 40 are stored as-is.
                        HomeRecentSeriesCard(
                            item = series, focusRequester = fr,
                            isFirst = idx == 0, isLast = idx == homeRecentSeries.lastIndex,
                            isFavorite = favoriteSeries.value.any { it.seriesId == series.seriesId },
                            isInWatchlist = watchlistSeries.value.any { it.seriesId == series.seriesId },
                            onClick = { handleOpenSeriesDetail(series) },
                            onLongClick = {
                                repository.activeSeriesDetail.value = series
                            },
                            onFocus = {
                                dynamicHeroTitle.value    = series.name
                                dynamicHeroBackdrop.value = series.cover
                                dynamicHeroRating.value   = series.rating
                                dynamicHeroGenre.value    = series.genre
                                dynamicHeroPlot.value     = series.plot
                                activeHeroMovie.value  = null
                                activeHeroSeries.value = series
                                savedHomeScrollIndex.value  = homeListState.firstVisibleItemIndex
                                savedHomeScrollOffset.value = homeListState.firstVisibleItemScrollOffset
                            }
                        )
                    }
                }
            }
    }
}
