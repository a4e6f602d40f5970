/*
 * Scrolls the home list to its top and then focuses the hero; each step swallows its own
 * exception, so a failed scroll does not stop the focus request.
 */
package com.zenvato.streamtv.ui.screens.home

import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListState

internal suspend fun restoreHeroFocus(
    homeListState: TvLazyListState,
    heroFocusRequester: FocusRequester,
) {
    try {
        homeListState.scrollToItem(index = 0, scrollOffset = 0)
    } catch (_: Exception) {
    }
    try {
        heroFocusRequester.requestFocus()
    } catch (_: Exception) {
    }
}
