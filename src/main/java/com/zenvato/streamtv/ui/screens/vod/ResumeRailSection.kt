/*
 * Renders the "resume watching" block of the main list: a header with the item count, then a
 * horizontal row of poster cards that show progress. Each card tracks its own focus to drive a
 * scale animation, and it opens a context menu when Menu is pressed. On column 0, a card sends
 * Left to the category drawer and Up to the hero. The card whose id matches lastFocusedMovieId
 * carries restoredCardFocusRequester, so focus can be put back on it from outside.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.tv.foundation.PivotOffsets
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import androidx.tv.foundation.lazy.list.TvLazyRow
import androidx.tv.foundation.lazy.list.itemsIndexed
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.ContextMenuTarget
import com.zenvato.streamtv.ui.screens.home.SectionHeader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// Main list item showing the header and the horizontal rail of movies to resume.
internal class ResumeRailSection(
    private val resumeMovies: List<ResumeWatchItem>,
    private val lastFocusedMovieId: State<String?>,
    private val repository: PlaylistRepository,
    private val scope: CoroutineScope,
    private val mainListState: androidx.tv.foundation.lazy.list.TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val favoriteMovies: State<List<VodMovie>>,
    private val onMovieSelected: (String, String) -> Unit,
    private val movies: State<List<VodMovie>>,
    private val resumeRailFocusRequester: FocusRequester,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val contextMenuTarget: MutableState<ContextMenuTarget>
) {
    /**
     * Must be called from the outer lazy list's item content, because it takes that item scope as
     * its receiver.
     */
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope) {
        with(itemScope) {
            Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // The title includes the count; for example, 3 items give "Reprendre la lecture
                // (3)".
                SectionHeader("Reprendre la lecture (${resumeMovies.size})")
                Spacer(Modifier.height(12.dp))
                // A parentFraction of 0.12 keeps the focused card pivoted at 12% of the row width
                // from the start edge while the row scrolls.
                TvLazyRow(
                    contentPadding = PaddingValues(vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    pivotOffsets = PivotOffsets(parentFraction = 0.12f)
                ) {
                    // Keys are built from the item ids, so ids must be unique within the list,
                    // because duplicate keys in a lazy row throw; colIdx is the card's position in
                    // the row.
                    itemsIndexed(resumeMovies, key = { _, r -> "resume_${r.id}" }) { colIdx, resumeItem ->
                        var isFocusedCard by remember { mutableStateOf(false) }
                        // A focused card grows to 1.15 and shrinks back to 1.0 over 200 ms; the
                        // value reaches FilmPosterCard as cardScale.
                        val cardHighlightScale by animateFloatAsState(
                            targetValue = if (isFocusedCard) 1.15f else 1.0f,
                            animationSpec = tween(durationMillis = 200, easing = androidx.compose.animation.core.FastOutSlowInEasing),
                            label = "ResumeCardScale"
                        )
                        
                        // This is re-checked whenever lastFocusedMovieId changes, so the restore
                        // requester attached below moves to whichever card now has that id.
                        val isRestoredItem = resumeItem.id == lastFocusedMovieId.value

                        // Collects favourites that share this item's non-empty collection, leaving
                        // out the item itself, and recomputes them when the item or the favourites
                        // list changes. For example, an item in collection c1 with favourites A
                        // (c1), B (no collection) and the item itself gives [A]. An item with no
                        // collection gets an empty list.
                        val localCollection = remember(resumeItem, favoriteMovies.value) {
                            favoriteMovies.value.filter {
                                it.id != resumeItem.id && 
                                !it.collectionId.isNullOrEmpty() && 
                                it.collectionId == resumeItem.collectionId
                            }
                        }
                        
                        OverscanSafeContent(
                            modifier = Modifier
                                .onFocusChanged {
                                    isFocusedCard = it.isFocused
                                }
                                .focusProperties {
                                    // Focus can never leave the first card to the left. When the
                                    // drawer is already open, the Left event is not consumed
                                    // below, and this cancel stops the resulting focus move.
                                    if (colIdx == 0) {
                                        left = FocusRequester.Cancel
                                    }
                                }
                                .onKeyEvent { event ->
                                    if (event.type == KeyEventType.KeyDown) {
                                        // Menu writes a RESUME target for this item, with its view
                                        // time and its collection siblings, into the shared
                                        // contextMenuTarget state.
                                        if (event.key == Key.Menu) {
                                            contextMenuTarget.value = ContextMenuTarget(
                                                type = MenuTargetType.RESUME,
                                                data = resumeItem,
                                                displayName = resumeItem.name,
                                                isInPlaylist = true,
                                                recentViewTime = resumeItem.recentViewTime,
                                                localCollectionMovies = localCollection
                                            )
                                            true
                                        } else if (event.key == Key.DirectionLeft && colIdx == 0 && !isCategoryDrawerOpen.value) {
                                            isCategoryDrawerOpen.value = true
                                            true
                                        } else if (event.key == Key.DirectionUp && colIdx == 0) {
                                            // Protection explicite : Si l'élément est le premier en haut, presser haut remonte le Hero
                                            scope.launch {
                                                // Up from the first card scrolls the outer list to
                                                // the hero at item 0, then makes one focus attempt
                                                // 50 ms later; in other columns, Up falls through to
                                                // default focus search.
                                                mainListState.scrollToItem(0, 0)
                                                delay(50)
                                                // There is no retry here, so the focus request is
                                                // lost if the hero is not attached within those 50
                                                // ms.
                                                try { heroFocusRequester.requestFocus() } catch (e: Exception) {}
                                            }
                                            true
                                        } else {
                                            // Unhandled keys and all key-up events return false,
                                            // so default handling still receives them.
                                            false
                                        }
                                    } else {
                                        false
                                    }
                                }
                                .then(if (isRestoredItem) Modifier.focusRequester(restoredCardFocusRequester) else Modifier)
                        ) {
                            // Shows the item's progress fraction with no rating; a click passes
                            // the item id and its raw category id to onMovieSelected.
                            FilmPosterCard(
                                title = resumeItem.name,
                        imageUrl = resumeItem.posterUrl,
                        rating = null,
                        progress = resumeItem.getProgressFraction(),
                        autoFocus = false,
                        cardScale = cardHighlightScale,
                        onClick = {
                            onMovieSelected(resumeItem.id, resumeItem.rawCategoryId)
                        }
                    )
                        }
                    }
                }
            }
        }
    }
}
