package app.series

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/**
 * Scrolls the list back to the start and focuses the requester of the first set flag,
 * retrying after growing delays; calls [onFinished] when no flag is set.
 */
suspend fun backoffRetryCoroutine(animated: Boolean,
  listState: LazyListState,
  focusRequester: FocusRequester,
  pulsing: Boolean,
  pulseState: FocusRequester,
  shaking: Boolean,
  shakeState: FocusRequester,
  onFinished: () -> Unit) {

  // Flags are checked in order, so only the requester of the first set flag is tried.
  if (animated) {
    scrollAndRetry(listState) { focusRequester.requestFocus() }
  } else if (pulsing) {
    scrollAndRetry(listState) { pulseState.requestFocus() }
  } else if (shaking) {
    scrollAndRetry(listState) { shakeState.requestFocus() }
  } else {
    onFinished()
  }
}

private suspend fun scrollAndRetry(listState: LazyListState,
  action: () -> Unit) {
  try {
    listState.scrollToItem(0, 0)
  } catch (_: Exception) {}
  // Up to four focus attempts over 370 ms in all; if every one throws, the function returns
  // without calling onFinished.
  val delays: List<Long> = listOf(20L, 50L, 100L, 200L)
  for (delayMs: Long in delays) {
    delay(delayMs)
    try {
      action()
      return
    } catch (_: Exception) {}
  }
}
