/*
 * Picks the first present rail in the order resume, watchlist, favorites, and falls back to the
 * content area. It then scrolls the main list to item 1 and requests focus on that target.
 * requestFocus throws while its target is not attached yet, so the request is retried after 20,
 * 50, 100, 180 and 300 ms, about 650 ms in all. If the last try also fails, the function returns
 * without error.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusRequester
import androidx.tv.foundation.lazy.list.TvLazyListState

import kotlinx.coroutines.delay

// Scrolls to the first rail and focuses it, retrying with growing delays until the target is attached.
internal suspend fun railFocusRestore(
        hasResumeRail: Boolean,
        resumeRailFocusRequester: FocusRequester,
        hasWatchlistRail: Boolean,
        watchlistRailFocusRequester: FocusRequester,
        hasFavoritesRail: Boolean,
        favoritesRailFocusRequester: FocusRequester,
        contentFocusRequester: FocusRequester,
        mainListState: TvLazyListState
) {
  val targetRequester =
    when {
      hasResumeRail -> resumeRailFocusRequester
      hasWatchlistRail -> watchlistRailFocusRequester
      hasFavoritesRail -> favoritesRailFocusRequester
      else -> contentFocusRequester
    }
  try {
    mainListState.scrollToItem(1, 0)
  } catch (_: Exception) {}
  try {
    targetRequester.requestFocus()
    // Success on the first try skips every delay.
    return
  } catch (_: Exception) {}
  val delays = listOf(20L, 50L, 100L, 180L, 300L)
  for (delayMs in delays) {
    delay(delayMs)
    try {
      targetRequester.requestFocus()
      return
    } catch (_: Exception) {}
  }
}
