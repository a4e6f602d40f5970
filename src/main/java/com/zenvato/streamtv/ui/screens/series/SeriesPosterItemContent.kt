/*
 * Composes one poster card in a favorite series rail from items[index] and wires up its focus and
 * input. The modifier attaches focus properties, up to three focus requesters chosen by index and
 * by the saved focus key, and a RailKeyHandler for the Up and Left keys. The focus, long-press and
 * click callbacks are FavoriteSeriesSelectAction, OpenSeriesMenuAction and SeriesFocusSaveAction.
 * Each is remembered, so a recomposition reuses the same instance while its keys stay equal.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard

import kotlinx.coroutines.CoroutineScope

internal class SeriesPosterItemContent(
    private val items: List<Any?>,
    private val favoritesRailFocusRequester: FocusRequester,
    private val hasResumeRail: Boolean,
    private val hasWatchlistRail: Boolean,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val onCardFocused: (SeriesItem) -> Unit,
    private val openSeriesContextMenu: (SeriesItem) -> Unit,
    private val lastFocusedSeriesIdState: State<String?>,
    private val watchlistRailFocusRequester: FocusRequester,
    private val resumeRailFocusRequester: FocusRequester,
    private val isCategoryDrawerOpenState: MutableState<Boolean>,
    private val savedScrollIndexState: MutableState<Int>,
    private val savedScrollOffsetState: MutableState<Int>,
    private val lockedOriginKeyState: MutableState<String>,
) {
    @androidx.compose.runtime.Composable
    @Suppress("UNCHECKED_CAST")
    operator fun invoke(scope: androidx.tv.foundation.lazy.list.TvLazyListItemScope, index: Int) {
        // Each item must be a SeriesItem, and any other type throws here.
        val series = items[index] as SeriesItem
        // Remembered per index, so this slot reuses the same properties object across
        // recompositions.
        val gridFocusProperties = androidx.compose.runtime.remember(index) {
            ResumeRailFocusProperties(index)
        }
        val railFocusModifier = androidx.compose.ui.Modifier
            .focusProperties(gridFocusProperties)
            .then(if (index == 0) androidx.compose.ui.Modifier.focusRequester(favoritesRailFocusRequester) else androidx.compose.ui.Modifier)
            .then(if (!hasResumeRail && !hasWatchlistRail && index == 0) androidx.compose.ui.Modifier.focusRequester(contentFocusRequester) else androidx.compose.ui.Modifier)
            .then(if (lastFocusedSeriesIdState.value == "ser_fav_${series.id}") androidx.compose.ui.Modifier.focusRequester(restoredCardFocusRequester) else androidx.compose.ui.Modifier)
            .onPreviewKeyEvent(
                androidx.compose.runtime.remember(
                    this.scope, hasWatchlistRail, hasResumeRail,
                    mainListState, heroFocusRequester, index,
                ) {
                    // The invoke parameter named scope is the TvLazyListItemScope and shadows the
                    // field, so this.scope is needed to pass the CoroutineScope that launches the
                    // Up move.
                    RailKeyHandler(
                        scope = this.scope,
                        colIdx = index,
                        hasWatchlistRail = hasWatchlistRail,
                        watchlistRailFocusRequester = watchlistRailFocusRequester,
                        hasResumeRail = hasResumeRail,
                        mainListState = mainListState,
                        resumeRailFocusRequester = resumeRailFocusRequester,
                        heroFocusRequester = heroFocusRequester,
                        isCategoryDrawerOpenState = isCategoryDrawerOpenState,
                    )
                },
            )
        TvPosterCard(
            title = series.name,
            imageUrl = series.coverUrl,
            rating = series.rating,
            onFocused = androidx.compose.runtime.remember(repository, series, onCardFocused) {
                FavoriteSeriesSelectAction(repository, series, onCardFocused)
            },
            modifier = railFocusModifier,
            onLongClick = androidx.compose.runtime.remember(openSeriesContextMenu, series) {
                OpenSeriesMenuAction(openSeriesContextMenu, series)
            },
            onClick = androidx.compose.runtime.remember(mainListState, series, repository) {
                SeriesFocusSaveAction(
                    mainListState = mainListState,
                    series = series,
                    repository = repository,
                    savedScrollIndexState = savedScrollIndexState,
                    savedScrollOffsetState = savedScrollOffsetState,
                    lockedOriginKeyState = lockedOriginKeyState,
                )
            },
        )
    }
}
