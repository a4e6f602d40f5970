/*
 * Renders the watchlist movie rail as one item of a lazy column: a header showing the current
 * count, a spacer, then a horizontal TV row of movie cards. The class is itself a composable
 * function of the item scope, so a parent list can pass an instance straight in as item content.
 * Each card is built by MovieRailItemContent, which receives the same list along with the focus
 * requesters, saved-scroll holders and callbacks given to this class. This class keeps no state of
 * its own and only forwards them.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.ExperimentalTvFoundationApi
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.home.SectionHeader

import androidx.compose.foundation.layout.PaddingValues

import kotlinx.coroutines.CoroutineScope

/**
 * Content block for the "Ma Liste" movies LazyColumn item: a section header
 * followed by a horizontal row of watchlisted movies with pivot offsets.
 */
@OptIn(ExperimentalTvFoundationApi::class)
internal class WatchlistRailContent(
    private val watchlistMovies: State<List<VodMovie>>,
    private val hasResumeRail: Boolean,
    private val lastFocusedMovieId: State<String?>,
    private val scope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val onCardFocused: (VodMovie) -> Unit,
    private val openMovieContextMenu: (VodMovie) -> Unit,
    private val watchlistRailFocusRequester: FocusRequester,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val resumeRailFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String?>,
) : @Composable (TvLazyListItemScope) -> Unit {

    /**
     * Runs in the caller's lazy item scope; the itemScope parameter itself is not used.
     */
    @Composable
    override fun invoke(itemScope: TvLazyListItemScope) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The count reads the watchlist State during composition, so the header recomposes
            // with a new number whenever the list changes.
            SectionHeader(title = "+ Ma Liste • Films à regarder (${watchlistMoviesList().size})")
            Spacer(Modifier.height(12.dp))

            // The pivot keeps the focused card about 12% of the row's width in from the leading
            // edge while the row scrolls.
            val watchlistRailPivot = PivotOffsets(parentFraction = 0.12f)
            TvLazyRow(
                contentPadding = PaddingValues(vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                pivotOffsets = watchlistRailPivot
            ) {
                // The list is read once, so count, key and item content all index the same
                // snapshot and every index stays in range for it.
                val list = watchlistMoviesList()
                // Keys come from movie ids, so a card keeps its identity and focus when the list
                // reorders; duplicate ids would give duplicate keys, which lazy lists don't allow.
                items(
                    count = list.size,
                    key = { index -> "wl_" + list[index].id },
                    contentType = { null },
                    itemContent = { index -> MovieRailItemContent(
                        list,
                        /* rowFocusRequester = */ watchlistRailFocusRequester,
                        /* hasResumeRail = */ hasResumeRail,
                        /* contentFocusRequester = */ contentFocusRequester,
                        /* restoredCardFocusRequester = */ restoredCardFocusRequester,
                        /* scope = */ scope,
                        /* mainListState = */ mainListState,
                        /* heroFocusRequester = */ heroFocusRequester,
                        repository,
                        onCardFocused,
                        openMovieContextMenu,
                        lastFocusedMovieId,
                        resumeRailFocusRequester,
                        isCategoryDrawerOpen,
                        savedScrollIndex,
                        savedScrollOffset,
                        lockedOriginKey,
                    )(this, index) }
                )
            }
        }
    }

    /**
     * Returns the current value of the State; calls made during composition subscribe the caller
     * to changes.
     */
    private fun watchlistMoviesList(): List<VodMovie> =
        this.watchlistMovies.value
}
