/*
 * Handles D-pad key events for a card in the series rail and returns true when it consumes the
 * event, which stops Compose from routing it further. On KeyDown, Up is always consumed and moves
 * focus out of the rail through a launched coroutine. Left on the first card opens the category
 * drawer unless the drawer is already open. Every other key, and every non-KeyDown event, passes
 * through as false.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.foundation.lazy.list.TvLazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// The Up step: the rail above, else the hero (the same steps as restoreFocus).
import com.zenvato.streamtv.ui.screens.vod.RailFocusRestoreEffect as RailFocusUpAction

internal class RailKeyHandler(
    private val scope: CoroutineScope,
    private val colIdx: Int,
    private val hasWatchlistRail: Boolean,
    private val watchlistRailFocusRequester: FocusRequester,
    private val hasResumeRail: Boolean,
    private val mainListState: TvLazyListState,
    private val resumeRailFocusRequester: FocusRequester,
    private val heroFocusRequester: FocusRequester,
    private val isCategoryDrawerOpenState: MutableState<Boolean>,
) : Function1<KeyEvent, Boolean> {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // KeyUp and other event types skip the checks entirely, so actions fire once per press.
        val interceptedAction = if (keyEvent.type == KeyEventType.KeyDown) {
            when {
                keyEvent.key == Key.DirectionUp -> {
                    // The move runs in a coroutine launched on scope, so true is returned at once,
                    // before the focus change completes.
                    scope.launch(
                        block = RailFocusUpAction(
                            hasWatchlistRail = hasWatchlistRail,
                            watchlistRailFocusRequester = watchlistRailFocusRequester,
                            hasResumeRail = hasResumeRail,
                            mainListState = mainListState,
                            resumeRailFocusRequester = resumeRailFocusRequester,
                            heroFocusRequester = heroFocusRequester
                        )
                    )
                    true
                }
                // colIdx is the card's position in the rail, and only index 0 opens the drawer. If
                // the drawer is already open, Left falls to else and is not consumed, so normal
                // focus search handles it.
                colIdx == 0 && !isCategoryDrawerOpenState.value && keyEvent.key == Key.DirectionLeft -> {
                    isCategoryDrawerOpenState.value = true
                    true
                }
                else -> false
            }
        } else false
        return interceptedAction
    }
}
