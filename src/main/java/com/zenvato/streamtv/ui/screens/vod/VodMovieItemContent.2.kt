/*
 * Renders one movie poster card for each index of a TV lazy list, serving as the item-content
 * function the list calls with the item scope, index, composer and change flags. It looks up the
 * movie, marks it when its id is in the favorites or watchlist state, and builds the card's
 * modifier chain: left focus cancelled on the first card, focus requesters for the entry card and
 * the restored card, and a preview key handler driven by the rail flags. The focus, long-press and
 * click callbacks are remembered as handler objects and rebuilt only when the inputs they are
 * checked against change. Each remembered value sits in its own replace group, so the groups must
 * open and close in the same order on every composition.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.tv.foundation.lazy.list.TvLazyListItemScope
import androidx.tv.foundation.lazy.list.TvLazyListState
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the screen's movie list, rail flags, focus requesters, shared states and callbacks so each
 * item call can read them without extra parameters; the MutableState fields go to the click
 * handler, which can write them.
 */
class VodMovieItemContent(
    private val items: List<VodMovie>,
    private val hasWatchlistRail: Boolean,
    private val hasFavoritesRail: Boolean,
    private val hasResumeRail: Boolean,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val onCardFocused: (VodMovie) -> Unit,
    private val openMovieContextMenu: (VodMovie) -> Unit,
    private val favoriteMovies: State<List<VodMovie>>,
    private val watchlistMovies: State<List<VodMovie>>,
    private val lastFocusedMovieId: State<String?>,
    private val favoritesRailFocusRequester: FocusRequester,
    private val watchlistRailFocusRequester: FocusRequester,
    private val resumeRailFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String?>
) : Function4<TvLazyListItemScope, Int, Composer, Int, Unit> {
    /**
     * Runs once per visible item; changed carries the caller's flags saying whether itemScope and
     * index are already known to be changed or unchanged.
     */
    override fun invoke(
        itemScope: TvLazyListItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        sourceInformation(composer, "C159@7550L26:LazyDsl.kt#xqsa4k")
        // Dirty bits: 0x6 for the item scope, 0x30 for the index
        var dirty = changed
        // When the caller left the scope bits unset, the composer decides: 4 means changed, 2
        // means unchanged.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(itemScope)) 4 else 2)
        }
        // Same for the index: 32 means changed, 16 means unchanged.
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Skipping needs the mask 0x93 to read 0x92, i.e. scope unchanged (2), index unchanged
        // (16) and the 0x80 bit from the caller, and the composer must allow skipping; a changed
        // index (0x20) never skips.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Trace markers are emitted only while a trace is recording and must pair with the end
        // call at the bottom.
        if (isTraceInProgress()) {
            traceEventStart(
                -906771355,
                dirty,
                -1,
                "androidx.tv.foundation.lazy.list.itemsIndexed.<anonymous> (LazyDsl.kt:159)"
            )
        }
        // Throws if index is outside items, so the list's item count must match items.size.
        val movie = items[index]
        // Opened here and closed only after TvPosterCard returns, so every remember below lives
        // inside this group.
        composer.startReplaceGroup(762193503)
        // The card is marked when the movie is in the favorites or the watchlist
        val isInRail = favoriteMovies.value.any {
            // Matching is by id only, and each check scans the whole list, so the cost grows with
            // the favorites and watchlist sizes.
            it.id == movie.id
        } || watchlistMovies.value.any {
            it.id == movie.id
        }
        // Maps the index bits so only an undecided state exceeds 32: unset (0) gives 48, unchanged
        // (16) gives 32, changed (32) gives 16.
        val indexDirty = (dirty and 0x70) xor 0x30
        TvPosterCard(
            title = movie.name,
            posterUrl = movie.posterUrl,
            rating = movie.rating,
            number = index + 1,
            isFavorite = isInRail,
            modifier = Modifier.focusProperties(
                run {
                    composer.startReplaceGroup(994434233)
                    // The lambda depends only on index, so it is rebuilt when the index is changed
                    // or undecided.
                    val invalid = indexDirty > 32 && composer.changed(index) || (dirty and 0x30) == 32
                    val rememberedValue = composer.rememberedValue()
                    // Empty means this slot has never been written, as on the first composition of
                    // this item.
                    val result = if (invalid || rememberedValue == Composer.Companion.Empty) {
                        // Cancel stops D-pad left from moving focus off the first card; every
                        // other card uses the default focus search.
                        val value: FocusProperties.() -> Unit = {
                            left = if (index == 0) FocusRequester.Cancel else FocusRequester.Default
                        }
                        composer.updateRememberedValue(
                            value = value
                        )
                        value
                    } else {
                        rememberedValue
                    }
                    composer.endReplaceGroup()
                    @Suppress("UNCHECKED_CAST")
                    result as FocusProperties.() -> Unit
                }
            ).then(
                if (!hasResumeRail && index == 0) {
                    // Without a resume rail the first card is the content entry point, so requests
                    // on contentFocusRequester land here.
                    Modifier.focusRequester(focusRequester = contentFocusRequester)
                } else {
                    Modifier
                }
            ).then(
                if (lastFocusedMovieId.value == "vod_top_${movie.id}") {
                    // Only a saved id of the form vod_top_ plus the movie id matches; for movie id
                    // 42 the saved value must be "vod_top_42".
                    Modifier.focusRequester(focusRequester = restoredCardFocusRequester)
                } else {
                    Modifier
                }
            ).onPreviewKeyEvent(
                onPreviewKeyEvent = run {
                    composer.startReplaceGroup(994454476)
                    // The eager or runs every changed() call on each pass; each call keeps its
                    // value in the slot table, so skipping some would misalign later reads.
                    val invalid = composer.changedInstance(scope) or
                            composer.changed(hasFavoritesRail) or
                            composer.changed(hasWatchlistRail) or
                            composer.changed(hasResumeRail) or
                            composer.changed(mainListState) or
                            composer.changed(heroFocusRequester) or
                            (indexDirty > 32 && composer.changed(index) || (dirty and 0x30) == 32)
                    val rememberedValue = composer.rememberedValue()
                    val result = if (invalid || rememberedValue == Composer.Companion.Empty) {
                        // The handler gets the card's index and the rail flags, so moving an item
                        // to another index needs a rebuilt handler, which the index check above
                        // provides.
                        val value = PreviewKeyHandler(
                            scope = scope,
                            index = index,
                            hasFavoritesRail = hasFavoritesRail,
                            favoritesRailFocusRequester = favoritesRailFocusRequester,
                            hasWatchlistRail = hasWatchlistRail,
                            watchlistRailFocusRequester = watchlistRailFocusRequester,
                            hasResumeRail = hasResumeRail,
                            mainListState = mainListState,
                            resumeRailFocusRequester = resumeRailFocusRequester,
                            heroFocusRequester = heroFocusRequester,
                            isCategoryDrawerOpen = isCategoryDrawerOpen
                        )
                        composer.updateRememberedValue(
                            value = value
                        )
                        value
                    } else {
                        rememberedValue
                    }
                    composer.endReplaceGroup()
                    @Suppress("UNCHECKED_CAST")
                    result as (KeyEvent) -> Boolean
                }
            ),
            onFocused = run {
                composer.startReplaceGroup(994576417)
                // Rebuilt when the movie changes so focusing the card never reports a previous
                // movie.
                val invalid = composer.changedInstance(
                    value = repository
                ) or composer.changed(
                    movie
                ) or composer.changed(
                    onCardFocused
                )
                val rememberedValue = composer.rememberedValue()
                val result = if (invalid || rememberedValue == Composer.Companion.Empty) {
                    // The action receives the repository, the movie and the callback that reports
                    // the focused movie to the screen.
                    val value = CardFocusAction(
                        repository = repository,
                        movie = movie,
                        onCardFocused = onCardFocused
                    )
                    composer.updateRememberedValue(
                        value = value
                    )
                    value
                } else {
                    rememberedValue
                }
                composer.endReplaceGroup()
                @Suppress("UNCHECKED_CAST")
                result as () -> Unit
            },
            onLongPress = run {
                composer.startReplaceGroup(994584812)
                // Tracks both the callback and the movie, since the action passes this movie to
                // openMovieContextMenu.
                val invalid = composer.changed(
                    openMovieContextMenu
                ) or composer.changed(
                    movie
                )
                val rememberedValue = composer.rememberedValue()
                val result = if (invalid || rememberedValue == Composer.Companion.Empty) {
                    // Holds the movie so a long press opens the context menu for this card's
                    // movie.
                    val value = ContextMenuAction(
                        openMovieContextMenu = openMovieContextMenu,
                        movie = movie
                    )
                    composer.updateRememberedValue(
                        value = value
                    )
                    value
                } else {
                    rememberedValue
                }
                composer.endReplaceGroup()
                @Suppress("UNCHECKED_CAST")
                result as () -> Unit
            },
            onClick = run {
                composer.startReplaceGroup(994587961)
                // The scroll state MutableStates are not checked here; the remembered action keeps
                // the instances it was built with.
                val invalid = composer.changed(
                    mainListState
                ) or composer.changed(
                    movie
                ) or composer.changedInstance(value = repository)
                val rememberedValue = composer.rememberedValue()
                val result = if (invalid || rememberedValue == Composer.Companion.Empty) {
                    // Given the list state and the MutableState scroll and origin fields, so the
                    // click action can both read the list position and write it back into the
                    // screen's saved state.
                    val value = PosterClickAction(
                        mainListState = mainListState,
                        movie = movie,
                        repository = repository,
                        savedScrollIndex = savedScrollIndex,
                        savedScrollOffset = savedScrollOffset,
                        lockedOriginKey = lockedOriginKey
                    )
                    composer.updateRememberedValue(
                        value = value
                    )
                    value
                } else {
                    rememberedValue
                }
                composer.endReplaceGroup()
                @Suppress("UNCHECKED_CAST")
                result as () -> Unit
            },
            composer = composer,
            changed = 0,
            changed1 = 0,
            mask = 96
        )
        // Closes the replace group opened before the movie lookup; skipping it would unbalance the
        // composer's groups.
        composer.endReplaceGroup()
        // Pairs with traceEventStart, which ran only if tracing was active.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
