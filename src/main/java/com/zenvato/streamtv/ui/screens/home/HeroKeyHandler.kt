/*
 * Builds a key handler that, when no resume row is shown, turns an Up key press into a scroll back
 * to the hero with focus on it, by running restoreHeroFocus in the given scope. Any other key, a
 * key release, or a screen with a resume row returns false, which leaves the event to normal
 * handling.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key
import androidx.tv.foundation.lazy.list.TvLazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ============================================================================
// HERO KEY HANDLER
// ============================================================================
internal fun buildHeroKeyHandler(
    hasResume: Boolean,
    scope: CoroutineScope,
    homeListState: TvLazyListState,
    heroFocusRequester: FocusRequester,
): (KeyEvent) -> Boolean = { keyEvent ->
    if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionUp && !hasResume) {
        scope.launch { restoreHeroFocus(homeListState, heroFocusRequester) }
        true
    } else false
}
