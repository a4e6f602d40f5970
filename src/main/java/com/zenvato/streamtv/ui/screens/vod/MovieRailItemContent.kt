/*
 * Renders one watchlist rail card as a poster card and wires its focus, key handling and actions.
 * The lazy row calls invoke once per index, and every card shares the constructor's focus
 * requesters and mutable state. The first card takes the rail's entry requesters, and a card whose
 * origin id matches lastFocusedMovieId takes the restore requester. A click saves the main list's
 * scroll position and records the card before it publishes the movie as the active detail.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard

import kotlinx.coroutines.CoroutineScope

// Item content of the watchlist rail: a poster card with focus and key handling.
internal class MovieRailItemContent(
    private val items: List<VodMovie>,
    private val watchlistRailFocusRequester: FocusRequester,
    private val hasResumeRail: Boolean,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val onCardFocused: (VodMovie) -> Unit,
    private val openMovieContextMenu: (VodMovie) -> Unit,
    private val lastFocusedMovieId: State<String?>,
    private val resumeRailFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String?>
) {
    /**
     * Runs inside a lazy list item, and index must lie within items, or the lookup on the next
     * line throws.
     */
    @Composable
    operator fun invoke(
        itemScope: TvLazyListItemScope,
        index: Int
    ) {
        val movie = items[index]
        val parentListState = mainListState

        val name = movie.name
        val posterUrl = movie.posterUrl
        val rating = movie.rating
        // A movie with id "42" gives "vod_wl_42". The onFocused and onClick handlers write the
        // same string, so the restore check below can match this card.
        val originId = "vod_wl_${movie.id}"

        // A card can carry several requesters at once: with no resume rail, index 0 gets both the
        // watchlist rail and content requesters.
        val cardModifier = Modifier

            .focusProperties(
                remember(index) { FirstCardFocusProperties(index) }
            )
            .then(if (index == 0) Modifier.focusRequester(watchlistRailFocusRequester) else Modifier)
            .then(if (!hasResumeRail && index == 0) Modifier.focusRequester(contentFocusRequester) else Modifier)
            .then(if (lastFocusedMovieId.value == originId) Modifier.focusRequester(restoredCardFocusRequester) else Modifier)
            .onPreviewKeyEvent(

                remember(scope, index, hasResumeRail, parentListState, heroFocusRequester) {
                    // Only the listed remember keys rebuild this handler, so a new
                    // resumeRailFocusRequester or isCategoryDrawerOpen alone keeps the earlier
                    // instance.
                    ResumeRailKeyHandler(
                        scope = scope,
                        colIdx = index,
                        hasResumeRail = hasResumeRail,
                        mainListState = parentListState,
                        resumeRailFocusRequester = resumeRailFocusRequester,
                        heroFocusRequester = heroFocusRequester,
                        isCategoryDrawerOpen = isCategoryDrawerOpen
                    )
                }
            )

        TvPosterCard(
            modifier = cardModifier,
            title = name,
            imageUrl = posterUrl,
            rating = rating,

            onFocused = remember(repository, movie, onCardFocused) {
                {
                    // Records this card's origin id in the repository before the caller's callback
                    // runs.
                    repository.lastFocusedMovieId.value = "vod_wl_${movie.id}"
                    onCardFocused(movie)
                }
            },
            onLongClick = remember(openMovieContextMenu, movie) {
                { openMovieContextMenu(movie) }
            },
            onClick = remember(parentListState, movie, repository) {
                {
                    // The main list's position is captured at click time, from the first visible
                    // index and its pixel offset.
                    savedScrollIndex.value = parentListState.firstVisibleItemIndex
                    savedScrollOffset.value = parentListState.firstVisibleItemScrollOffset
                    lockedOriginKey.value = "vod_wl_${movie.id}"
                    repository.lastFocusedMovieId.value = "vod_wl_${movie.id}"
                    // Set last, after the scroll position and origin key are already saved.
                    repository.activeMovieDetail.value = movie
                }
            }
        )
    }
}
