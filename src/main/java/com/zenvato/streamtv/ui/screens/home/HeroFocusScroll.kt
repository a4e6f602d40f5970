package com.zenvato.streamtv.ui.screens.home

/**
 * Scrolls the home list back to its first item and focuses the hero. A failure
 * of either step is ignored; focus is still requested if the scroll fails.
 */
internal suspend fun scrollToHeroAndFocus(
    homeListState: androidx.tv.foundation.lazy.list.TvLazyListState,
    heroFocusRequester: androidx.compose.ui.focus.FocusRequester,
) {
    // Offset 0 puts the first item flush at the top, where the hero sits.
    try { homeListState.scrollToItem(0, 0) } catch (_: Exception) {}
    // Runs even if scrolling threw, so the hero still gets focus when it is already composed.
    try { heroFocusRequester.requestFocus() } catch (_: Exception) {}
}
