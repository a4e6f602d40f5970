/*
 * Renders the poster card for one position of the watchlist row and ties it into the screen's
 * focus navigation. Based on its index and the stored last-focused key, the card takes on up to
 * three focus requesters, so other code can move focus onto it. A preview key handler catches DPAD
 * left at the list's true left edge and sends focus toward the left rail with the category drawer
 * requested. It catches DPAD up near the top of the list and sends focus to the hero. The focus,
 * menu and click callbacks write the shared repository state and the saved scroll origin.
 */
package com.zenvato.streamtv.ui.screens.series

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
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.TvPosterCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Contenido de cada card de serie de la fila de watchlist.
 */
class SeriesItemContent(
    private val items: List<SeriesItem>,
    private val watchlistRailFocusRequester: FocusRequester,
    private val hasResumeRail: Boolean,
    private val contentFocusRequester: FocusRequester,
    private val restoredCardFocusRequester: FocusRequester,
    private val scope: CoroutineScope,
    private val mainListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
    private val repository: PlaylistRepository,
    private val onCardFocused: (SeriesItem) -> Unit,
    private val openSeriesContextMenu: (item: SeriesItem) -> Unit,
    private val lastFocusedSeriesId: State<String>,
    private val resumeRailFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: MutableState<Boolean>,
    private val savedScrollIndex: MutableState<Int>,
    private val savedScrollOffset: MutableState<Int>,
    private val lockedOriginKey: MutableState<String>,
) {
    /**
     * The index must lie within items; it picks the series and decides which focus requesters and
     * edge checks apply to this card.
     */
    @Composable
    operator fun invoke(itemScope: TvLazyListItemScope, index: Int) {
        // Throws IndexOutOfBoundsException if the list's item count does not match the size of
        // items.
        val series = items[index]

        // The onFocus, onOpenMenu and onClick lambdas below do the same work as SeriesFocusAction,
        // SeriesOpenMenuAction and SeriesDetailOpenAction, so a change to one should be made to
        // its twin too.
        TvPosterCard(
            title = series.name,
            imageUrl = series.coverUrl,
            rating = series.rating,
            modifier = Modifier
                .focusProperties {
                    // The card stays focusable so the requesters attached next can target it. For
                    // example, with hasResumeRail false and index 0, it carries both the watchlist
                    // and content requesters. If this series' id is 42 and lastFocusedSeriesId
                    // holds "ser_wl_42", it also gets the restored requester.
                    canFocus = true
                }

                /** Primera card lateral de watchlist */
                .then(
                    if (index == 0)
                        Modifier.focusRequester(
                            watchlistRailFocusRequester
                        )
                    else
                        Modifier
                )

                /** Primera card del contenido principal */
                .then(
                    if (!hasResumeRail && index == 0)
                        Modifier.focusRequester(
                            contentFocusRequester
                        )
                    else
                        Modifier
                )
                .then(
                    if (
                        lastFocusedSeriesId.value ==
                        "ser_wl_${series.id}"
                    )
                        Modifier.focusRequester(
                            restoredCardFocusRequester
                        )
                    else
                        Modifier
                )

                .onPreviewKeyEvent { keyEvent ->

                    /** Solo procesar ACTION_DOWN */
                    if (keyEvent.type != KeyEventType.KeyDown) {
                        // Key-up events pass through unhandled, so each press acts once, on key
                        // down.
                        return@onPreviewKeyEvent false
                    }

                    // Returning true consumes the event before the card and list handle it.
                    // Returning false leaves default focus movement and scrolling in place.
                    when (keyEvent.key) {

                        /**
                         * DPAD LEFT solo en borde izquierdo real.
                         */
                        Key.DirectionLeft -> {

                            // This counts as the edge only when the list is scrolled fully to its
                            // start and this is the first card. At index 0 with a 3 px offset, the
                            // check fails and the key is not consumed.
                            val isLeftEdge =
                                mainListState
                                    .firstVisibleItemIndex == 0 &&
                                        mainListState
                                        .firstVisibleItemScrollOffset == 0 &&
                                        index == 0

                            if (isLeftEdge) {

                                // Focus moves from a coroutine, after a 120 ms wait, while the
                                // handler returns true right away. The event is consumed even
                                // though the focus change happens later.
                                scope.launch {

                                    delay(120)

                                    // Passes hasResumeRail, the resume-rail and hero requesters,
                                    // shouldOpenDrawer = true and the drawer's open state.
                                    requestLeftRailFocus(
                                        hasResumeRail = hasResumeRail,
                                        resumeRailFocusRequester = resumeRailFocusRequester,
                                        heroFocusRequester = heroFocusRequester,
                                        shouldOpenDrawer = true,
                                        isCategoryDrawerOpen = isCategoryDrawerOpen
                                    )
                                }

                                /** Consumir este evento */
                                return@onPreviewKeyEvent true
                            }

                            // Any other left press, such as from card 2 or from a scrolled list,
                            // is not consumed, so it falls through to default handling.
                            false
                        }

                        /**
                         * DPAD UP en el tope de la lista: enfocar el hero.
                         */
                        Key.DirectionUp -> {

                            // This check is looser than the left-edge one: it ignores the card's
                            // index and allows an offset up to 8 px. An offset of 8 qualifies, and
                            // 9 leaves the key to the list.
                            val isAtTopOfSeriesList =
                                mainListState
                                    .firstVisibleItemIndex == 0 &&
                                        mainListState
                                        .firstVisibleItemScrollOffset <= 8

                            if (isAtTopOfSeriesList) {

                                // The hero focus request runs in a coroutine with no delay. The
                                // return below consumes the key at once.
                                scope.launch {
                                    heroFocusRequester
                                        .requestFocus()
                                }

                                return@onPreviewKeyEvent true
                            }

                            /**
                             * No top real:
                             * dejar que la lista maneje scroll/focus normal.
                             */
                            false
                        }

                        else -> false
                    }
                },
            isListRow = true,
            onFocus = {
                repository.lastFocusedSeriesId.value =
                    "ser_wl_${series.id}"

                onCardFocused(series)
            },
            onOpenMenu = { openSeriesContextMenu(series) },
            onClick = {

                /** 🔒 Guardar origen */
                savedScrollIndex.value =
                    mainListState.firstVisibleItemIndex

                savedScrollOffset.value =
                    mainListState.firstVisibleItemScrollOffset

                lockedOriginKey.value =
                    "ser_wl_${series.id}"

                repository.lastFocusedSeriesId.value =
                    "ser_wl_${series.id}"

                repository.activeSeriesDetail.value =
                    series
            }
        )
    }
}
