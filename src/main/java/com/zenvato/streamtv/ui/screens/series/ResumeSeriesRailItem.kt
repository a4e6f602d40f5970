/*
 * Builds the resume section of the series screen as a single item of an outer lazy list: a header
 * showing how many entries there are, a spacer, and a horizontal TvLazyRow of cards. Each card is
 * drawn by ResumeRailItemContent, which receives the same repository, scope, focus requesters and
 * state holders passed into this class, plus the card's column index. The class is constructed
 * once with its dependencies and then invoked as a composable from the outer list's item scope.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.screens.home.SectionHeader

import kotlinx.coroutines.CoroutineScope

/**
 * The State and MutableState fields are the caller's own holders, not copies, so reads and writes
 * made by the cards act on the same state the caller passed in.
 */
internal class ResumeSeriesRailItem(
    private val resumeSeries: List<com.zenvato.streamtv.data.model.ResumeWatchItem>,
    private val lastFocusedSeriesId: androidx.compose.runtime.State<String?>,
    private val repository: PlaylistRepository,
    private val scope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val favoriteSeries: androidx.compose.runtime.State<List<SeriesItem>>,
    private val onSeriesSelected: (String, String) -> Unit,
    private val seriesList: androidx.compose.runtime.State<List<SeriesItem>>,
    private val resumeRailFocusRequester: FocusRequester,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: androidx.compose.runtime.MutableState<Boolean>,
    private val contextMenuTarget: androidx.compose.runtime.MutableState<ContextMenuTarget?>
) {
    @Composable
    operator fun invoke(scope_: TvLazyListItemScope) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The count is the full list size, so five entries show "(5)" even if only some cards
            // are on screen.
            SectionHeader("Reprendre la lecture (${resumeSeries.size})")
            Spacer(modifier = Modifier.height(12.dp))
            // parentFraction 0.12f places the focused card about 12% of the row's width from its
            // start edge while focus moves along the row.
            TvLazyRow(
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                pivotOffsets = PivotOffsets(parentFraction = 0.12f)
            ) {
                // Keys are built from ri.id so cards keep their identity when entries reorder; ids
                // must therefore be unique, since lazy lists reject duplicate keys. A new
                // ResumeRailItemContent is created per card and invoked at once with this item
                // scope and colIdx, the card's position starting at 0.
                itemsIndexed(resumeSeries, key = { _, ri -> "resume_series_${ri.id}" }) { colIdx, ri
                    -> ResumeRailItemContent(
                    items = resumeSeries,
                    resumeRailFocusRequester = resumeRailFocusRequester,
                    contentFocusRequester = contentFocusRequester,
                    restoredCardFocusRequester = restoredCardFocusRequester,
                    repository = repository,
                    coroutineScope = scope,
                    mainListState = mainListState,
                    heroFocusRequester = heroFocusRequester,
                    favoriteSeries = favoriteSeries,
                    onSeriesSelected = onSeriesSelected,
                    seriesList = seriesList,
                    lastFocusedSeriesId = lastFocusedSeriesId,
                    isCategoryDrawerOpen = isCategoryDrawerOpen,
                    contextMenuTarget = contextMenuTarget
                )(this, colIdx) }
            }
        }
    }
}
