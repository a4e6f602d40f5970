/*
 * Handles key events on the first home content row: an Up press, when neither a resume row nor a
 * favourite-channel row sits above, scrolls the list to the top and moves focus to the hero banner
 * in a coroutine. All other events pass through untouched.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.foundation.lazy.list.TvLazyListState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Sort du [TvLazyList] de Home (premier rang de contenu) vers la bannière hero. */
private class HomeScreenKeyHandler(
    private val hasResume: Boolean,
    private val hasFavChannels: Boolean,
    private val scope: CoroutineScope,
    private val homeListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester
) : Function1<KeyEvent, Boolean>{
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Only KeyDown is matched, so the following KeyUp returns false and passes on.
        if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionUp && !hasResume && !hasFavChannels) {
            scope.launch {
                // Each step catches its own exception, so a failed scroll still attempts the focus
                // request.
                try { homeListState.scrollToItem(0, 0) } catch (_: Exception) {}
                try { heroFocusRequester.requestFocus() } catch (_: Exception) {}
            }
            return true
        }
        return false
    }
}
