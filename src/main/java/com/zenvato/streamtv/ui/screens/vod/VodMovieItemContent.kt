/*
 * Draws one poster card for each index of the movie list inside a TV lazy list, and wires focus
 * requesters and D-pad handling so this rail fits into the wider VOD screen's focus graph. Focus
 * and click both write a "vod_fav_" key built from the movie id, and the same form is compared
 * against the lastFocusedMovieId state, so the matching card can take focus again later. A click
 * first saves the list's scroll index and offset and the origin key, then sets the active movie
 * detail. Up moves focus through the imported restore helper, and Left on the first card opens the
 * category drawer.
 */
package com.zenvato.streamtv.ui.screens.vod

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
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState

import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.zenvato.streamtv.ui.screens.series.restoreFocus as requestFocusAfterRailUp

/**
 * Used as the item content lambda, taking the item scope and the index. The MutableState fields
 * are shared objects, so the caller's holders see every value written here.
 */
internal class VodMovieItemContent(
    private val items: List<VodMovie>,
    private val favoritesRailFocusRequester: FocusRequester,
    private val hasResumeRail: Boolean,
    private val hasWatchlistRail: Boolean,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val onCardFocused: (VodMovie) -> Unit,
    private val openMovieContextMenu: (VodMovie) -> Unit,
    private val lastFocusedMovieId: State<String?>,
    private val watchlistRailFocusRequester: FocusRequester,
    private val resumeRailFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String?>,
) : @Composable (TvLazyListItemScope, Int) -> Unit {
    @Composable
    override operator fun invoke(itemScope: TvLazyListItemScope, index: Int) {
                // The index must lie within items, because the list is indexed directly and an
                // out-of-range index throws.
                val movie = items[index]
                TvPosterCard(
                    title = movie.name,
                    imageUrl = movie.posterUrl,
                    rating = movie.rating,
                    modifier = Modifier
                        .focusProperties(FirstCardFocusProperties(index))
                        .then(
                            if (index == 0) Modifier.focusRequester(favoritesRailFocusRequester) else Modifier,
                        )
                        .then(
                            if (!hasResumeRail && !hasWatchlistRail && index == 0) {
                                // Index 0 gets the content requester only when neither the resume
                                // rail nor the watchlist rail exists, so this rail's first card
                                // becomes the content entry point only in that case. For example,
                                // with both flags false and index 0 it is attached.
                                Modifier.focusRequester(contentFocusRequester)
                            } else {
                                Modifier
                            },
                        )
                        .then(
                            if (lastFocusedMovieId.value == "vod_fav_${movie.id}") {
                                // Only the card whose prefixed key equals the stored id gets the
                                // restore requester. For example, movie id 42 matches
                                // "vod_fav_42". Reading .value during composition recomposes the
                                // card when that id changes.
                                Modifier.focusRequester(restoredCardFocusRequester)
                            } else {
                                Modifier
                            },
                        )
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                            // Only KeyDown events get this far. Key-up events return false above
                            // and are never consumed.
                            when (event.key) {
                                Key.DirectionUp -> {
                                    // The helper runs in a launched coroutine, so the handler
                                    // returns at once and consumes the key before the focus move
                                    // finishes.
                                    scope.launch {
                                        requestFocusAfterRailUp(
                                            hasWatchlistRail = hasWatchlistRail,
                                            watchlistRailFocusRequester = watchlistRailFocusRequester,
                                            hasResumeRail = hasResumeRail,
                                            mainListState = mainListState,
                                            resumeRailFocusRequester = resumeRailFocusRequester,
                                            heroFocusRequester = heroFocusRequester,
                                        )
                                    }
                                    // Up is consumed whether or not a target rail exists, so the
                                    // default focus search never handles Up from these cards.
                                    return@onPreviewKeyEvent true
                                }

                                Key.DirectionLeft -> {
                                    // Left is special only on the first card. On any other card it
                                    // returns false, so normal focus movement goes to the previous
                                    // card.
                                    if (index == 0) {
                                        // If the drawer is already open, the code falls through
                                        // and returns false, and the event continues unconsumed.
                                        if (!isCategoryDrawerOpen.value) {
                                            isCategoryDrawerOpen.value = true
                                            return@onPreviewKeyEvent true
                                        }
                                    }
                                    return@onPreviewKeyEvent false
                                }

                                else -> return@onPreviewKeyEvent false
                            }
                        },
                    onFocused = {
                        repository.lastFocusedMovieId.value = "vod_fav_${movie.id}"
                        onCardFocused(movie)
                    },
                    onLongClick = { openMovieContextMenu(movie) },
                    onClick = {
                        savedScrollIndex.value = mainListState.firstVisibleItemIndex
                        savedScrollOffset.value = mainListState.firstVisibleItemScrollOffset
                        lockedOriginKey.value = "vod_fav_${movie.id}"
                        repository.lastFocusedMovieId.value = "vod_fav_${movie.id}"
                        repository.activeMovieDetail.value = movie
                    },
                )
    }
}
